package com.renmera.audiospectrumanalyzer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not part of the test run: starts the app from its launcher intent
 * with a tone at the microphone, presses the button named by -Dbutton (Linear, Log or Time), lets
 * the graph draw a few frames and writes the window to target/BUTTON.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String button = System.getProperty("button", "Linear");
		double freq = Double.parseDouble(System.getProperty("freq", "1000"));
		DrawActivity activity = Robolectric.buildActivity(DrawActivity.class,
				Tone.press(Tone.launch(freq), button)).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		for (int frame = 0; frame < 8; frame++) {
			window.draw(new Canvas(bitmap));
		}
		File file = new File("target", button + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file.getAbsolutePath());
	}
}
