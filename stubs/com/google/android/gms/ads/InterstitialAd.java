// Stand-in for Google Mobile Ads' full-screen ad, which no registry here serves; the ad service is
// not rebuilt. It loads and shows nothing and calls nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
