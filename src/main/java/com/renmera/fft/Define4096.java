package com.renmera.fft;

/**
 * Tables for a 4096-point FFT, computed once by Define512's helpers.
 */
public class Define4096 {
	public static final float[] W_REAL = Define512.wReal(4096);
	public static final float[] W_IMAG = Define512.wImag(4096);
	public static final int[] ORDER = Define512.order(4096, 12);
}
