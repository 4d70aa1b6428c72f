/*
 * Drives the app end to end under Robolectric. Each test starts the launcher with a 1000 Hz tone
 * at the microphone, then presses a button or menu item or sends touches. It draws frames of the
 * graph and checks GraphicView's static fields and what the Recorder canvas caught. Those static
 * fields carry over between tests and between two frames() runs in one test. launch() therefore
 * resets the graph and window types first, and several tests set start_id and finish_id
 * themselves.
 */
package com.renmera.audiospectrumanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The app's jobs, each started where a user starts it, with a 1000 Hz tone at the microphone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	/**
	 * At 44100 Hz this frequency never lands exactly on a bin of a power-of-two FFT, since
	 * 1000·2^k is never a multiple of 44100 (which has factors 3 and 7), so an unwindowed spectrum
	 * leaks around it.
	 */
	private static final double TONE = 1000;

	/** A canvas that keeps what the graph draws on it. */
	static class Recorder extends Canvas {
		final List<Path> paths = new ArrayList<>();
		final List<Paint.Style> pathStyles = new ArrayList<>();
		final List<float[]> curveLines = new ArrayList<>();
		final List<String> texts = new ArrayList<>();
		final List<float[]> textPositions = new ArrayList<>();
		int lines, bars;

		Recorder(View view) {
			// The bitmap takes the view's laid-out size, so the view must already have non-zero
			// width and height or createBitmap throws.
			super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawPath(Path path, Paint paint) {
			// Copied so a Path the view reuses or resets after drawing still shows the shape it
			// had when drawn.
			paths.add(new Path(path));
			pathStyles.add(paint.getStyle());
			super.drawPath(path, paint);
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			lines++;
			// Every line counts toward lines, axes included, but only lines painted 0xff00ff00 are
			// kept as curve segments.
			if (paint.getColor() == 0xff00ff00) {
				curveLines.add(new float[] {startX, startY, stopX, stopY});
			}
			super.drawLine(startX, startY, stopX, stopY, paint);
		}

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			// Only rectangles painted 0xff00ff00, the bar style's bars, are counted.
			if (paint.getColor() == 0xff00ff00) {
				bars++;
			}
			super.drawRect(left, top, right, bottom, paint);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			textPositions.add(new float[] {x, y});
			super.drawText(text, x, y, paint);
		}

		/** The text drawn within a pixel of (x, y). */
		String textAt(float x, float y) {
			// Both coordinates must be under 1 away; the first match in drawing order wins, and
			// null means nothing was drawn there.
			for (int i = 0; i < texts.size(); i++) {
				if (Math.abs(textPositions.get(i)[0] - x) < 1 && Math.abs(textPositions.get(i)[1] - y) < 1) {
					return texts.get(i);
				}
			}
			return null;
		}
	}

	private Activity launcher;

	@Before
	public void launch() throws Exception {
		// These are static, so without this reset a window or style picked in an earlier test
		// would carry into this one.
		GraphicView.typeGraph = Constance.STYLE_GRAHP_PATH;
		GraphicView.typeWindow = 0;
		launcher = Tone.launch(TONE);
	}

	/** Presses the launcher's button and opens the DrawActivity it starts with the STYLE given. */
	private GraphicView open(String button, int style) {
		Intent intent = Tone.press(launcher, button);
		assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());
		// The default -1 makes a missing extra fail the check instead of matching a style of 0.
		assertEquals(style, intent.getIntExtra(Constance.PARA_INTENT_STYLE, -1));
		return Robolectric.buildActivity(DrawActivity.class, intent).setup().get().findViewById(R.id.graphicView1);
	}

	/** Draws enough frames for the overlapped buffer to hold only the tone and keeps the last. */
	private static Recorder frames(View view) {
		Recorder canvas = null;
		for (int frame = 0; frame < 6; frame++) {
			// A fresh Recorder each pass means the returned canvas holds only the last frame's
			// drawing.
			canvas = new Recorder(view);
			view.draw(canvas);
		}
		return canvas;
	}

	private static int toneBin() {
		// Rounds the tone to its bin; with NumPoint 4096, for example, 1000·4096/44100 ≈ 92.9
		// gives bin 93.
		return (int) Math.round(TONE * GraphicView.NumPoint / 44100);
	}

	/** Shows 200 bins from below the tone, fewer than the graph's pixels, so each is drawn. */
	private static void showFrom(int below) {
		// showFrom(100) puts the tone in the middle of the 200 shown bins; showFrom(1) makes it
		// the second bin.
		GraphicView.start_id = toneBin() - below;
		GraphicView.finish_id = GraphicView.start_id + 200;
	}

	private static int peak() {
		int peak = GraphicView.start_id;
		for (int i = peak; i < GraphicView.finish_id; i++) {
			// Strict > keeps the lowest index among equal values; the range runs from start_id
			// inclusive to finish_id exclusive.
			if (GraphicView.output[i] > GraphicView.output[peak]) {
				peak = i;
			}
		}
		return peak;
	}

	private static MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0, 1, … follow the order of xs; every pointer sits at y 200, so only x
			// positions matter.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void launcherShowsItsButtonsAndTheBanner() {
		for (String word : new String[] {"Linear", "Log", "Time", "About", "Privacy Policy", "Exit"}) {
			ArrayList<View> found = new ArrayList<>();
			launcher.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
			assertTrue(word, found.get(0) instanceof Button && found.get(0).isShown());
		}
		assertTrue(launcher.findViewById(R.id.adView) instanceof AdView);
		assertTrue(launcher.findViewById(R.id.adView).isShown());
	}

	@Test
	public void linearShowsTheTonesPeak() {
		View graph = open("Linear", Constance.STYLE_VALUE_LINEAR);
		// The first run draws with the default window; only the second run, after showFrom moves
		// the window, is checked.
		frames(graph);
		showFrom(100);
		Recorder canvas = frames(graph);
		int peak = peak();
		// The tolerance is two bin widths, 2·44100/NumPoint Hz.
		assertEquals(TONE, GraphicView.freq[peak], 2 * 44100.0 / GraphicView.NumPoint);
		// The graph draws the root of each power bin.
		assertEquals(Math.sqrt(GraphicView.MaxLinear), GraphicView.output[peak], 1e-6);
		// The middle labels read the bin and the value drawn halfway along each axis.
		DecimalFormat df = new DecimalFormat(".##");
		// The middle x label shows bin start_id+100 in kHz; ".##" drops a leading zero, so 0.98
		// kHz reads ".98" and 1.02 reads "1.02".
		assertEquals(df.format(GraphicView.freq[GraphicView.start_id + 100] / 1000f),
				canvas.textAt(GraphicView.x_left + GraphicView.x_width / 2 - GraphicView.range / 4, GraphicView.y_bottom + GraphicView.range / 3));
		assertEquals(df.format((float) Math.sqrt(GraphicView.MaxLinear) / 2),
				canvas.textAt(GraphicView.x_left * 0.2f, GraphicView.y_bottom - GraphicView.y_height / 2));
	}

	@Test
	public void logShowsThePeakInDbAndStartsTheCurveAtItsFirstBin() {
		View graph = open("Log", Constance.STYLE_VALUE_LOG);
		frames(graph);
		// The first bin drawn, just below the tone, sits far from the middle of the dB scale.
		showFrom(1);
		Recorder canvas = frames(graph);
		int peak = peak();
		assertEquals(TONE, GraphicView.freq[peak], 2 * 44100.0 / GraphicView.NumPoint);
		// Log mode shows 10·log10 of the power bin over NumPoint2, matched within 0.01 dB.
		assertEquals(10 * Math.log10(GraphicView.MaxLinear / GraphicView.NumPoint2), GraphicView.output[peak], 0.01);
		// approximate returns (fraction, x, y) triples, so points[2] is the y of the curve's first
		// point.
		float[] points = canvas.paths.get(0).approximate(0.5f);
		float first = GraphicView.output[GraphicView.start_id];
		assertTrue(first > -80 && first < -40);
		// 0 dB maps to y_top and MinLog to y_top + y_height; with MinLog −100, for example, a
		// first bin of −60 dB lies 0.6 of the height down.
		assertEquals(GraphicView.y_top + GraphicView.y_height * first / GraphicView.MinLog, points[2], 0.5);
		assertEquals("-" + new DecimalFormat(".##").format(-GraphicView.MinLog / 2),
				canvas.textAt(GraphicView.x_left * 0.2f, GraphicView.y_top + GraphicView.y_height / 2));
	}

	@Test
	public void timeDrawsTheTonesSamples() {
		View graph = open("Time", Constance.STYLE_VALUE_TIME);
		Recorder canvas = frames(graph);
		float middle = GraphicView.y_top + GraphicView.y_height / 2;
		float max = -2, min = 2;
		for (float[] line : canvas.curveLines) {
			// Each curve segment starts on the middle line, so its rise from there, in
			// half-heights, is the sample.
			assertEquals(middle, line[1], 0.01);
			float sample = (line[1] - line[3]) / (GraphicView.y_height / 2);
			max = Math.max(max, sample);
			min = Math.min(min, sample);
		}
		assertTrue(canvas.curveLines.size() > 100);
		// The tone's amplitude is 0.5; the 0.02 tolerance covers its small noise and samples that
		// miss the crest.
		assertEquals(0.5, max, 0.02);
		assertEquals(-0.5, min, 0.02);
	}

	private static void pick(GraphicView graph, int item) {
		((Activity) graph.getContext()).getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
	}

	@Test
	public void graphMenuChangesHowTheCurveIsDrawn() {
		GraphicView graph = open("Linear", Constance.STYLE_VALUE_LINEAR);
		pick(graph, R.id.Normal);
		Recorder canvas = frames(graph);
		assertEquals(Paint.Style.FILL_AND_STROKE, canvas.pathStyles.get(0));
		pick(graph, R.id.Path);
		canvas = frames(graph);
		assertEquals(Paint.Style.STROKE, canvas.pathStyles.get(0));
		pick(graph, R.id.Bar);
		canvas = frames(graph);
		// Bar style draws no path at all, only numBar green rectangles.
		assertTrue(canvas.paths.isEmpty());
		assertEquals(GraphicView.numBar, canvas.bars);
	}

	private static double leakage() {
		double sum = 0;
		// Sums bins 100 to 999 above the tone, well away from its peak, so output must hold at
		// least toneBin()+1000 bins.
		for (int i = toneBin() + 100; i < toneBin() + 1000; i++) {
			sum += GraphicView.output[i];
		}
		return sum;
	}

	@Test
	public void windowMenuCutsLeakageFarFromThePeak() {
		GraphicView graph = open("Linear", Constance.STYLE_VALUE_LINEAR);
		frames(graph);
		// typeWindow is 0 from launch(), so this first sum is the unwindowed leakage.
		double none = leakage();
		for (int item : new int[] {R.id.Hanning, R.id.Hamming, R.id.Blackman}) {
			// Picks are made in turn on the same view, so each frames() run uses the newest
			// window.
			pick(graph, item);
			frames(graph);
			assertTrue(leakage() < none / 10);
		}
	}

	@Test
	public void dragPansTheWindowByATenth() {
		GraphicView graph = open("Linear", Constance.STYLE_VALUE_LINEAR);
		GraphicView.start_id = 1000;
		GraphicView.finish_id = 2000;
		// A 150 px drag right moves the 1000-bin window 15 bins lower, a tenth of the pixels,
		// keeping its width.
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 250));
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 250));
		assertEquals(985, GraphicView.start_id);
		assertEquals(1985, GraphicView.finish_id);
		// Drags that would pass 0 or NumPoint2 leave the window.
		GraphicView.start_id = 5;
		GraphicView.finish_id = GraphicView.NumPoint2 - 5;
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 250));
		// The first move would take start_id to −10, and this one would push finish_id past
		// NumPoint2 whichever point it is measured from, so the window must stay put.
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -50));
		assertEquals(5, GraphicView.start_id);
		assertEquals(GraphicView.NumPoint2 - 5, GraphicView.finish_id);
	}

	@Test
	public void pinchZoomsAroundTheFingers() {
		GraphicView graph = open("Linear", Constance.STYLE_VALUE_LINEAR);
		int all = GraphicView.NumPoint2;
		// The fingers' midpoint, x 150, turned into a bin: (150 − 1) times bins per pixel over the
		// full range.
		int center = (int) ((150 - 1) * (all / GraphicView.x_width));
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// 1 << 8 puts pointer index 1 in the action's pointer-index bits, so this is the second
		// finger going down.
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 200));
		// Spreading the fingers from 100 to 200 px apart must narrow the window around that
		// midpoint bin, within 1.
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 250));
		assertEquals(center, (GraphicView.start_id + GraphicView.finish_id) / 2, 1);
		assertTrue(GraphicView.finish_id - GraphicView.start_id < all);
		int narrowed = GraphicView.finish_id - GraphicView.start_id;
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, 50, 250));
		// Lifting and re-placing the second finger starts a new pinch from 200 px apart.
		graph.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 50, 250));
		// Repeated pinch-in moves must widen the window, and the last check requires its ends to
		// stay within 0 and NumPoint2.
		for (int move = 0; move < 200; move++) {
			graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
		}
		assertTrue(GraphicView.finish_id - GraphicView.start_id > narrowed);
		assertTrue(GraphicView.start_id >= 0 && GraphicView.finish_id <= all);
	}

	@Test
	public void aboutDialogOpensAndItsButtonClosesIt() {
		// About opens a dialog rather than an activity, so no intent is started.
		assertNull(Tone.press(launcher, "About"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Clicking the dialog's button_thongtin must dismiss it.
		dialog.findViewById(R.id.button_thongtin).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void privacyPolicyShowsItsText() {
		Intent intent = Tone.press(launcher, "Privacy Policy");
		assertEquals(Activity_Pravicy_Policy.class.getName(), intent.getComponent().getClassName());
		Activity policy = Robolectric.buildActivity(Activity_Pravicy_Policy.class, intent).setup().get();
		ArrayList<View> found = new ArrayList<>();
		// Searches for the policy_text resource itself, so the check follows whatever that string
		// holds.
		policy.getWindow().getDecorView().findViewsWithText(found, policy.getString(R.string.policy_text), View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).isShown());
	}

	@Test
	public void exitFinishesTheLauncher() {
		Tone.press(launcher, "Exit");
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void drawActivityWithoutStyleDrawsOnlyTheAxes() {
		// Built without an intent, so no style extra reaches the view.
		View graph = Robolectric.buildActivity(DrawActivity.class).setup().get().findViewById(R.id.graphicView1);
		Recorder canvas = frames(graph);
		assertTrue(canvas.paths.isEmpty());
		assertEquals(0, canvas.bars);
		// Only two lines, taken here to be the axes, and no curve or bars.
		assertEquals(2, canvas.lines);
	}
}
