/*
 * Wires the app's start screen to ads and to the graph screens. onCreate loads a banner and an
 * interstitial ad, then stores the activity in the static context field. Each graph button first
 * shows the interstitial, then requests a fresh one, and only then opens DrawActivity with the
 * chosen value style. The static ad helpers need onCreate to have run first.
 */
package com.renmera.audiospectrumanalyzer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	private static final String AD_INTERTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // ADS
	// intertitial
	// ID
	public static InterstitialAd interstitial;
	private AdView adView;

	/**
	 * Set at the end of onCreate; until then it is null, and a call to showInterstitial or
	 * loadInterstitalAgain would throw a NullPointerException.
	 */
	public static Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		adView.loadAd(adRequest);

		AdRequest adRequestIntertitial = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();

		// 1. do interstitial initization.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_INTERTITIAL_UNIT_ID);
		interstitial.loadAd(adRequestIntertitial);

		context = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the ad, queues a reload, then passes STYLE_VALUE_LINEAR under PARA_INTENT_STYLE so
	 * DrawActivity knows which graph to draw; drawLog and drawTime differ only in that value.
	 */
	public void drawLinear(View view) {
		showInterstitial();
		loadInterstitalAgain();
		Intent intent = new Intent(this, DrawActivity.class);
		intent.putExtra(Constance.PARA_INTENT_STYLE, Constance.STYLE_VALUE_LINEAR);
		startActivity(intent);
	}

	public void drawLog(View view) {
		showInterstitial();
		loadInterstitalAgain();

		Intent intent = new Intent(this, DrawActivity.class);
		intent.putExtra(Constance.PARA_INTENT_STYLE, Constance.STYLE_VALUE_LOG);
		startActivity(intent);
	}

	public void drawTime(View view) {
		showInterstitial();
		loadInterstitalAgain();

		Intent intent = new Intent(this, DrawActivity.class);
		intent.putExtra(Constance.PARA_INTENT_STYLE, Constance.STYLE_VALUE_TIME);
		startActivity(intent);
	}

	public void drawAbout(View view) {

		// The dialog is shown before findViewById, and its button's listener closes the same
		// dialog instance.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.about_dialog);
		dialog.setTitle("About Audio Spectrum Analyzer");

		dialog.show();
		Button button_thongtin = (Button) dialog.findViewById(R.id.button_thongtin);

		// if button is clicked, close the custom dialog
		button_thongtin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

	}

	public void exit(View view) {
		finish();
	}

	public void policy(View view) {
		Intent intent = new Intent(this, Activity_Pravicy_Policy.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Posted through runOnUiThread, so it can be called from any thread; any exception is
	 * swallowed, so ad failures never stop the caller from opening the next screen.
	 */
	public static void showInterstitial() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (interstitial != null) {
						interstitial.show();
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Builds a new emulator-test request and reloads the interstitial, so a later showInterstitial
	 * call has an ad to show.
	 */
	public static void loadInterstitalAgain() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					AdRequest adRequestIntertitial = new AdRequest.Builder()
							.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.build();

					interstitial.loadAd(adRequestIntertitial);

				} catch (Exception ex) {
				}
			}
		});
	}
}
