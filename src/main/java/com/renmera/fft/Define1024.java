package com.renmera.fft;

/**
 * Tables for a 1024-point FFT, computed once by Define512's helpers.
 */
public class Define1024 {
	public static final float[] W_REAL = Define512.wReal(1024);
	public static final float[] W_IMAG = Define512.wImag(1024);
	public static final int[] ORDER = Define512.order(1024, 10);
}
