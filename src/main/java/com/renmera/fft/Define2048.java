package com.renmera.fft;

/**
 * Tables for a 2048-point FFT, computed once by Define512's helpers.
 */
public class Define2048 {
	public static final float[] W_REAL = Define512.wReal(2048);
	public static final float[] W_IMAG = Define512.wImag(2048);
	public static final int[] ORDER = Define512.order(2048, 11);
}
