package com.renmera.windowFunction;

/**
 * Hanning windows for the sizes FFT_Algorithm.FFT has tables for, by calculateParam's formula.
 */
public class Hanning {
	public static final float[] Hanning512 = window(512);
	public static final float[] Hanning1024 = window(1024);
	public static final float[] Hanning2048 = window(2048);
	public static final float[] Hanning4096 = window(4096);

	static float[] window(int N) {
		float[] w = new float[N];
		for (int i = 0; i < N; i++) {
			w[i] = (float) (0.5 * (1 - Math.cos((2 * Math.PI * i) / (N - 1))));
		}
		return w;
	}
}
