package com.renmera.fft;

/**
 * Tables for a 512-point FFT: the N/2 twiddles e^(-2πik/N) and the bit-reversed order, computed
 * once as FFT_Algorithm.calculateParam does. The helpers also serve the other Define classes.
 */
public class Define512 {
	public static final float[] W_REAL = wReal(512);
	public static final float[] W_IMAG = wImag(512);
	public static final int[] ORDER = order(512, 9);

	static float[] wReal(int N) {
		float[] w = new float[N / 2];
		for (int i = 0; i < N / 2; i++) {
			w[i] = (float) Math.cos((2 * Math.PI) / N * i);
		}
		return w;
	}

	static float[] wImag(int N) {
		float[] w = new float[N / 2];
		for (int i = 0; i < N / 2; i++) {
			w[i] = (float) -Math.sin((2 * Math.PI) / N * i);
		}
		return w;
	}

	static int[] order(int N, int log2N) {
		int[] order = new int[N];
		for (int i = 0; i < N; i++) {
			order[i] = FFT_Algorithm.daobit(i, log2N);
		}
		return order;
	}
}
