package com.renmera.convertWAV;

/**
 * Turns recorded 16-bit PCM bytes into samples for drawing and the FFT.
 */
public class convert {
	/**
	 * Decodes count little-endian 16-bit samples from buffer into out, each divided by 32768, so
	 * they fall in [-1, 1).
	 */
	public static void decode(byte[] buffer, int count, float[] out) {
		for (int i = 0; i < count; i++) {
			short sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
			out[i] = sample / 32768f;
		}
	}
}
