package com.renmera.windowFunction;

/**
 * Blackman windows for the sizes FFT_Algorithm.FFT has tables for, by calculateParam's formula
 * (with its constants 6.28 and 12.56).
 */
public class Blackman {
	public static final float[] Blackman512 = window(512);
	public static final float[] Blackman1024 = window(1024);
	public static final float[] Blackman2048 = window(2048);
	public static final float[] Blackman4096 = window(4096);

	static float[] window(int N) {
		float[] w = new float[N];
		for (int i = 0; i < N; i++) {
			w[i] = (float) (0.42 - 0.5 * Math.cos((6.28 * i) / (N - 1)) + 0.08 * Math
					.cos((12.56 * i) / (N - 1)));
		}
		return w;
	}
}
