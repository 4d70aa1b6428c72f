package com.renmera.audiospectrumanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The sound at the microphone's stand-in (ShadowAudioRecord) for the start command and the tests:
 * a sine of freq Hz at amplitude 0.5, sampled at GraphicView's 44100 Hz as 16-bit little-endian
 * PCM, with a little noise as a real microphone has. Also starts the app as a phone does.
 */
class Tone implements ShadowAudioRecord.AudioRecordSource {
	private final double freq;
	private final Random noise = new Random(1);
	private long sample;

	Tone(double freq) {
		this.freq = freq;
	}

	@Override
	public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
		for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2, sample++) {
			double value = 0.5 * Math.sin(2 * Math.PI * freq * sample / 44100) + 0.001 * noise.nextGaussian();
			short pcm = (short) Math.round(value * 32767);
			audioData[i] = (byte) pcm;
			audioData[i + 1] = (byte) (pcm >> 8);
		}
		return sizeInBytes;
	}

	/** Puts a tone of freq Hz at the microphone and starts the activity of the launcher intent. */
	static Activity launch(double freq) throws ClassNotFoundException {
		ShadowAudioRecord.setSource(new Tone(freq));
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Clicks the launcher's button that reads word and returns the intent it started, if any. */
	static Intent press(Activity launcher, String word) {
		ArrayList<View> buttons = new ArrayList<>();
		launcher.getWindow().getDecorView().findViewsWithText(buttons, word, View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}
}
