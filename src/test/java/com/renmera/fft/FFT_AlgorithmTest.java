/*
 * Checks FFT_Algorithm.FFT against a sine on one bin for each table size, the window classes
 * against calculateParam's tables, and convert.decode's byte order, sign handling and count limit.
 */
package com.renmera.fft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renmera.convertWAV.convert;
import com.renmera.windowFunction.Blackman;
import com.renmera.windowFunction.Hamming;
import com.renmera.windowFunction.Hanning;

import org.junit.Test;

public class FFT_AlgorithmTest {
	@Test
	public void sineOnABinGivesItsPowerThere() {
		// 512 to 4096 use the Define tables; 256 uses calculateParam's.
		FFT_Algorithm.calculateParam(256);
		for (int N : new int[] {256, 512, 1024, 2048, 4096}) {
			float[] input = new float[N];
			float[] output = new float[N / 2];
			// N/8+3 gives whole cycles over N, so nothing leaks: for N 512 that is bin 67 holding
			// 0.8²/4 = 0.16, with every other bin 0 within 1e-5.
			int bin = N / 8 + 3;
			for (int i = 0; i < N; i++) {
				input[i] = (float) (0.8 * Math.sin(2 * Math.PI * bin * i / N));
			}
			FFT_Algorithm.FFT(input, output, N, 0);
			for (int k = 0; k < N / 2; k++) {
				assertEquals("N=" + N + " bin " + k, k == bin ? 0.8 * 0.8 / 4 : 0, output[k], 1e-5);
			}
		}
	}

	@Test
	public void windowTablesAgreeWithCalculateParam() {
		FFT_Algorithm.calculateParam(1024);
		// Compared with delta 0, so the tables must use the same formula and float rounding.
		assertArrayEquals(FFT_Algorithm.HanningWindow, Hanning.Hanning1024, 0);
		assertArrayEquals(FFT_Algorithm.HammingWindow, Hamming.Hamming1024, 0);
		assertArrayEquals(FFT_Algorithm.BlackmanWindow, Blackman.Blackman1024, 0);
	}

	@Test
	public void decodeReadsLittleEndianSignedSamples() {
		// Pairs read low byte first: 0x00 0x80 is −32768, giving −1, and the fifth pair lies past
		// count 4 and stays unread.
		byte[] pcm = {0x01, 0x00, (byte) 0xff, 0x7f, 0x00, (byte) 0x80, (byte) 0xff, (byte) 0xff, 0x34, 0x12};
		float[] samples = new float[4];
		convert.decode(pcm, 4, samples);
		assertArrayEquals(new float[] {1 / 32768f, 32767 / 32768f, -1, -1 / 32768f}, samples, 0);
	}
}
