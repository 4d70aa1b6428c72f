package com.renmera.windowFunction;

/**
 * Hamming windows for the sizes FFT_Algorithm.FFT has tables for, by calculateParam's formula.
 */
public class Hamming {
	public static final float[] Hamming512 = window(512);
	public static final float[] Hamming1024 = window(1024);
	public static final float[] Hamming2048 = window(2048);
	public static final float[] Hamming4096 = window(4096);

	static float[] window(int N) {
		float[] w = new float[N];
		for (int i = 0; i < N; i++) {
			w[i] = (float) (0.54 - 0.46 * Math.cos((2 * Math.PI * i) / (N - 1)));
		}
		return w;
	}
}
