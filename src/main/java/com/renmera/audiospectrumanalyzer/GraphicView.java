package com.renmera.audiospectrumanalyzer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renmera.convertWAV.convert;
import com.renmera.fft.FFT_Algorithm;

import java.text.DecimalFormat;

/**
 * Spectrum view that redraws continuously. Each frame reads audio, may run an FFT, then draws.
 * Most state is static, so all instances share one recorder and one set of buffers.
 */
public class GraphicView extends View {

	private static int Fs = 44100; // sample rate (Hz)

	int recorderBuffer_minSize = AudioRecord.getMinBufferSize(Fs,
			AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

	// minSize of Buffer read audio of AudioRecord

	static int buf_size = 1;
	// need to find minimum N have N = 2^exp and N >= recorderBuffer_minSize

	static boolean isStartRecord = false; // True if start reading audio

	static AudioRecord recorder;
	// Records audio from the default audio source

	static int exp = 1; // exp: 2^exp = buf_size

	public static int typeGraph = Constance.STYLE_GRAHP_PATH;

	public static int typeWindow = 0;

	public static int typeValue = Constance.STYLE_VALUE_LINEAR;

	public static float MinLog = -200, MaxLog = 0; // Save min, max value of
													// output[] to draw graph
													// (log form)

	public static float MaxLinear;

	public static int NumPoint;

	static byte[] recordedAudioBuffer;

	static float[] input;

	static float[] output;

	static float[] result;

	static float[] freq;
	// freq has NumPoint2 entries

	static int bufferRead;
	// Process audioBuffer read from microphone

	public static int start_id = 0, finish_id = 0, numBar = 0;

	public static float x_left, x_right, y_top, y_bottom, x_width, y_height;

	public static int range;

	// Level indicator images
	private Bitmap indicatorImage[] = new Bitmap[12];

	private Paint TextPaint;

	public GraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Finds the smallest power of two at least the recorder's minimum byte count, and exp
		// counts the doublings. Both are static, so a second view reuses the size the first one
		// found.
		while (buf_size < recorderBuffer_minSize) {
			exp++;
			buf_size <<= 1;
		}

		if (buf_size > 8192) {
			FFT_Algorithm.calculateParam(buf_size >> 1);
		}

		recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, Fs,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				buf_size);
		// Recording starts here, but setNumPoint below stops it again. update() restarts it before
		// each read.
		if (!isStartRecord) {
			recorder.startRecording();
		}

		// Typically, the smaller the number of samples, the more
		// transitory/immediate the visualization. The larger the number of
		// samples, the smoother the visualization.
		setNumPoint(buf_size >> 1);

		start_id = 0;

		// buf_size / 4 equals NumPoint2, so the whole half-spectrum is visible at first.
		finish_id = buf_size >> 2;

		numBar = 20;
		
		Resources res  = context.getResources();
		//Create Indicator
		indicatorImage[0] = BitmapFactory.decodeResource(res, R.drawable.indicator0);
		indicatorImage[1] = BitmapFactory.decodeResource(res, R.drawable.indicator1);
		indicatorImage[2] = BitmapFactory.decodeResource(res, R.drawable.indicator2);
		indicatorImage[3] = BitmapFactory.decodeResource(res, R.drawable.indicator3);
		indicatorImage[4] = BitmapFactory.decodeResource(res, R.drawable.indicator4);
		indicatorImage[5] = BitmapFactory.decodeResource(res, R.drawable.indicator5);
		indicatorImage[6] = BitmapFactory.decodeResource(res, R.drawable.indicator6);
		indicatorImage[7] = BitmapFactory.decodeResource(res, R.drawable.indicator7);
		indicatorImage[8] = BitmapFactory.decodeResource(res, R.drawable.indicator8);
		indicatorImage[9] = BitmapFactory.decodeResource(res, R.drawable.indicator9);
		indicatorImage[10] = BitmapFactory.decodeResource(res, R.drawable.indicator10);
		indicatorImage[11] = BitmapFactory.decodeResource(res, R.drawable.indicator11);
		
		TextPaint = new Paint();
		TextPaint.setColor(Color.WHITE);
		TextPaint.setStrokeWidth(-1);
		TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
	}

	/** Khoi tao cac mang du lieu **/
	public void setNumPoint(int N) {
		// Stops recording while the buffers are replaced. isStartRecord stays false, so update()
		// calls startRecording again.
		recorder.stop();
		isStartRecord = false;

		NumPoint = N;
		NumPoint2 = N >> 1;
		// These sizes are byte counts in recordedAudioBuffer, which holds N 16-bit samples in 2N
		// bytes. For N = 2048 the overlap is 3200 and the new chunk 896, together 4096. Since
		// 1.5625 = 25/16, the overlap is even for any N that is a multiple of 32, so samples stay
		// aligned.
		NumOverlapSample = (int) (NumPoint * 1.5625);
		NumNewSample = NumPoint * 2 - NumOverlapSample;
		float step_freq = Fs * 1.0f / N;

		recordedAudioBuffer = new byte[N * 2];
		input = new float[N];
		result = new float[N];
		// mang result luu ket qua khi thuc hien tinh toan theo input

		output = new float[N >> 1];
		freq = new float[N >> 1];

		// freq[i] = i * Fs / N, with freq[0] at 0 Hz. For N = 2048 the step is about 21.5 Hz.
		for (int i = 1; i < N >> 1; i++) {
			freq[i] = freq[i - 1] + step_freq;
		}
	}

	public static int NumPoint2;

	public static int NumOverlapSample, NumNewSample;

	// Ham update input for draw
	private void update() {

		if (!isStartRecord) {
			recorder.startRecording();
		}

		// ~~~~~~~~~~~~~~~~~~~~~~~Ý TƯỞNG~~~~~~~~~~~~~~~~~~~~~~~~~~//
		// Bước 1: Lấy last n1 mẫu đem qua bên trái, từ vị trí 0~n1-1
		// Bước 2: Bắt đầu đọc từ vị trí n1, n mẫu tiếp theo

		for (int i = 0; i < NumOverlapSample; i++) {
			// Slides the newest NumOverlapSample bytes to the front. The forward copy works
			// because the source index is always ahead of the destination.
			recordedAudioBuffer[i] = recordedAudioBuffer[NumNewSample + i];
		}
		// So mau gan day ben trai
		bufferRead = recorder.read(recordedAudioBuffer, NumOverlapSample,
				NumNewSample);

		// convert to RAWdata
		convert.decode(recordedAudioBuffer, NumPoint, input);

	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		int width = this.getWidth();
		int height = this.getHeight();
		
		// range is the margin kept for axes and the level bar: one eighth of the width in
		// portrait, one ninth of the height in landscape.
		if(width < height){ //Portrait
			range = width / 8;
		}else{ //Landscape
			range = height /9;
		}

		//Toa do va kich thuoc do thi
		x_left = range;
		x_right = width;
		y_top = range;
		y_bottom = height - range;
		x_width = x_right - x_left;
		y_height = y_bottom - y_top;
		
		// Each level image is resized to range pixels high and the graph width less 0.3 range
		// wide, so onDraw can draw it at (0, 0).
		indicatorImage[0] = Bitmap.createScaledBitmap(indicatorImage[0], (int)(x_width-range*0.3), range, true);
		indicatorImage[1] = Bitmap.createScaledBitmap(indicatorImage[1], (int)(x_width-range*0.3), range, true);
		indicatorImage[2] = Bitmap.createScaledBitmap(indicatorImage[2], (int)(x_width-range*0.3), range, true);
		indicatorImage[3] = Bitmap.createScaledBitmap(indicatorImage[3], (int)(x_width-range*0.3), range, true);
		indicatorImage[4] = Bitmap.createScaledBitmap(indicatorImage[4], (int)(x_width-range*0.3), range, true);
		indicatorImage[5] = Bitmap.createScaledBitmap(indicatorImage[5], (int)(x_width-range*0.3), range, true);
		indicatorImage[6] = Bitmap.createScaledBitmap(indicatorImage[6], (int)(x_width-range*0.3), range, true);
		indicatorImage[7] = Bitmap.createScaledBitmap(indicatorImage[7], (int)(x_width-range*0.3), range, true);
		indicatorImage[8] = Bitmap.createScaledBitmap(indicatorImage[8], (int)(x_width-range*0.3), range, true);
		indicatorImage[9] = Bitmap.createScaledBitmap(indicatorImage[9], (int)(x_width-range*0.3), range, true);
		indicatorImage[10] = Bitmap.createScaledBitmap(indicatorImage[10], (int)(x_width-range*0.3), range, true);
		indicatorImage[11] = Bitmap.createScaledBitmap(indicatorImage[11], (int)(x_width-range*0.3), range, true);
				
		super.onSizeChanged(w, h, ow, oh);
	}

	// Draw object
	public Draw draw = new Draw();
	public boolean isZoom = false;
	public boolean isShift = false;
	private int center = 0;

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {

		DecimalFormat df = new DecimalFormat(".##");
		update();
		// Any typeValue other than the three value styles draws only the axes.
		if (typeValue == Constance.STYLE_VALUE_TIME) {
			draw.DrawTime(canvas, input);
		}else if (typeValue == Constance.STYLE_VALUE_LINEAR) {
			FFT_Algorithm.FFT(input, output, NumPoint, typeWindow);
			findMaxLinear();
			// Peak in dB relative to NumPoint2. The ".##" pattern formats -45.678 as "-45.68" and
			// -0.5 as "-.5".
			String str = df.format((float)(10.0* Math.log10(MaxLinear /NumPoint2) ));
			canvas.drawText(str + "dB", (float) (x_width - range * 0.3), range / 2, TextPaint);
			// Maps MinLog..0 dB (-200..0) onto indicator index 0..11. For example, -100 dB gives
			// 11 * 100 / 200 = 5.5, so image 5. A zero peak makes log10 -infinity, which casts to
			// Integer.MIN_VALUE and is clamped to 0.
			int tmp = (int)(11*((MinLog - (float)(10.0* Math.log10(MaxLinear /NumPoint2)) )/MinLog));
			if(tmp < 0){tmp =0;}
			else if(tmp >= indicatorImage.length) {tmp = indicatorImage.length - 1;}
			canvas.drawBitmap(indicatorImage[tmp], 0, 0, null);
			draw.DrawLinear(canvas, output);
		}else if (typeValue == Constance.STYLE_VALUE_LOG) {
			FFT_Algorithm.FFT(input, output, NumPoint, typeWindow);
			findMaxLinear();
			String str = df.format((float)(10.0* Math.log10(MaxLinear /NumPoint2) ));
			canvas.drawText(str + "dB", (float) (x_width - range * 0.3), range / 2, TextPaint);
			int tmp = (int)(11*((MinLog - (float)(10.0* Math.log10(MaxLinear /NumPoint2)) )/MinLog));
			if(tmp < 0){tmp =0;}
			else if(tmp >= indicatorImage.length) {tmp = indicatorImage.length - 1;}
			canvas.drawBitmap(indicatorImage[tmp], 0, 0, null);
			draw.DrawLog(canvas, output);
		}

		draw.DrawOxy(canvas, freq);
		
		// Asks for another frame right away, so every draw reads a fresh chunk of audio.
		invalidate();
	}

	int mode = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float step;
		// step is the larger of visible bins and graph pixels divided by the smaller, so it is at
		// least 1. The pinch branch below multiplies or divides by the same test.
		if (finish_id - start_id > x_width) {
			step = (finish_id - start_id) / x_width;
		} else {
			step = x_width / (finish_id - start_id);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			xTouch0 = event.getX();
			mode = 1;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture. The -1 positions also fail the > 0 check used while
		// panning.
		case MotionEvent.ACTION_POINTER_UP:
			xTouch0 = -1;
			xTouch1 = -1;
			mode = 0;

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			xTouch0 = event.getX(0);
			xTouch1 = event.getX(1);

			// Initial distance between the fingers
			distance0 = Math.abs(xTouch0 - xTouch1);
			// Half the distance, used to locate the center of 2 fingers
			float deltaxTouch = distance0 / 2f;

			if (finish_id - start_id > x_width) {

				// center is the bin under the midpoint between the two fingers.
				center = (int) ((min(xTouch0, xTouch1) + deltaxTouch - 1) * step + start_id);
			} else {
				center = (int) ((min(xTouch0, xTouch1) + deltaxTouch - 1) / step + start_id);
			}

			mode = 2;
			break;
		case MotionEvent.ACTION_MOVE:
			// xTouch0 stays at the press point, so the shift is a tenth of the total drag. It
			// applies only once the finger is more than 100 px away. Dragging right lowers both
			// ids, and a move that would leave 0..NumPoint2 is skipped.
			if (mode == 1) {

				xTouch1 = event.getX();
				if (xTouch0 > 0 && xTouch1 > 0) {
					distance = (xTouch1 - xTouch0) / 10;
					if (start_id - distance >= 0
							&& finish_id - distance <= NumPoint2) {
						if (Math.abs(distance) > 10) {
							start_id = (int) (start_id - distance);
							finish_id = (int) (finish_id - distance);
						}
					}
				}

			} else if (mode == 2) {

				distance1 = Math.abs(event.getX(0) - event.getX(1));

				// When the fingers spread, the window shrinks around center by 10% per event. It
				// stops once the half-width would be numBar / 2 or less, or the window would leave
				// 0..NumPoint2.
				if ((distance1 / distance0) > 1) {
					int tmp1;
					tmp1 = (int) (Math.min(center - start_id, finish_id
							- center) * 0.9);
					if (tmp1 > numBar / 2) {
						if (center - tmp1 >= 0) {
							if (center + tmp1 <= NumPoint2) {
								start_id = center - tmp1;
								finish_id = center + tmp1;
							}
						}
					}
				} else {
					// Nho di 1 ti -> zoom out -> phong to sang hai ben
					float zoomRate = 1.01f;
					// Pinching in widens the window by 1%. Because of truncation, the right edge
					// grows only once finish_id reaches 100 (100 * 1.01 = 101).
					if (start_id / zoomRate >= 0) {
						start_id = (int) (start_id / zoomRate);
					}
					if (finish_id * zoomRate <= NumPoint2) {
						finish_id = (int) (finish_id * zoomRate);
					}

				}
			}

			break;
		}

		invalidate();
		return true;
	}

	float distance, distance0, distance1;

	private float xTouch0, xTouch1;

	public void findMaxLinear() {
		// Takes the peak over all bins, bin 0 included. output must not be empty.
		MaxLinear = output[0];
		for (int i = 1; i < output.length; i++) {
			if (MaxLinear < output[i]) {
				MaxLinear = output[i];
			}
		}
	}

	float min(float a, float b) {
		return (a > b) ? b : a;
	}

	public void setTypeGraph(int style) {
		typeGraph = style;
	}

	public void setTypeWindow(int style) {
		typeWindow = style;
	}

	public void setTypeValue(int style) {
		typeValue = style;
	}
}
