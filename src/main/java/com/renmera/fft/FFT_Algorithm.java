/*
 * Computes the power spectrum of a block of real samples. FFT copies the samples, optionally
 * multiplies them by a Hanning, Hamming or Blackman window, runs an in-place radix-2 transform
 * with fftradix2, and uses reorder to put the bins back in natural order. It then writes |X|²/N²
 * for the lower N/2 bins. Sizes 512, 1024, 2048 and 4096 use prebuilt tables. Any other size reads
 * the public static tables, so calculateParam must first be called with that same N.
 */
package com.renmera.fft;

import static com.renmera.audiospectrumanalyzer.Constance.STYLE_WINDOW_BLACKMAN;
import static com.renmera.audiospectrumanalyzer.Constance.STYLE_WINDOW_HAMMING;
import static com.renmera.audiospectrumanalyzer.Constance.STYLE_WINDOW_HANNING;

import android.annotation.SuppressLint;

import com.renmera.windowFunction.Blackman;
import com.renmera.windowFunction.Hamming;
import com.renmera.windowFunction.Hanning;

public class FFT_Algorithm {
	/**
	 * Shared tables written by calculateParam and read only by FFT's default branch; each call to
	 * calculateParam replaces all of them, so they match only the size passed last.
	 */
	public static float[] HanningWindow;
	public static float[] HammingWindow;
	public static float[] BlackmanWindow;
	public static float[] W_real;
	public static float[] W_imag;
	public static int[] Order;
	public static int log2N;
	public static int N2;

	@SuppressLint({ "FloatMath", "FloatMath" })
	public static void calculateParam(int NumPoint) {
		HanningWindow = new float[NumPoint];
		HammingWindow = new float[NumPoint];
		BlackmanWindow = new float[NumPoint];
		W_real = new float[NumPoint / 2];
		W_imag = new float[NumPoint / 2];
		Order = new int[NumPoint];
		// calculate window
		for (int i = 0; i < NumPoint; i++) {
			HanningWindow[i] = (float) (0.5 * (1 - Math.cos((2 * Math.PI * i)
					/ (NumPoint - 1))));
			HammingWindow[i] = (float) (0.54 - 0.46 * Math
					.cos((2 * Math.PI * i) / (NumPoint - 1)));
			BlackmanWindow[i] = (float) (0.42
					- 0.5 * Math.cos((6.28 * i) / (NumPoint - 1)) + 0.08 * Math
						.cos((12.56 * i) / (NumPoint - 1)));

		}

		// calculate w
		for (int i = 0; i < NumPoint / 2; i++) {
			W_real[i] = (float) Math.cos((2 * Math.PI) / NumPoint * i);
			W_imag[i] = (float) -Math.sin((2 * Math.PI) / NumPoint * i);
		}

		// For a power of two N this gives log2(N): for 256, log2(257) is about 8.006, which
		// truncates to 8.
		log2N = (int) (Math.log10(NumPoint + 1) / Math.log10(2));

		// Used as the power normalisation for the default case, matching the N² constants of the
		// fixed sizes.
		N2 = NumPoint * NumPoint;
		for (int i = 0; i < NumPoint; i++) {
			// Bit-reversal permutation that reorder uses to undo the scrambled order fftradix2
			// produces.
			Order[i] = daobit(i, log2N);
		}

	}

	public static void FFT(float input_real[], float output[], int N, int window) {

		// Work on copies so the caller's array stays unchanged; the imaginary parts start at zero
		// for a real signal. input_real must hold at least N samples and output at least N/2.
		float[] in_imag = new float[input_real.length];
		float[] in_real = new float[input_real.length];
		float[] out_real = new float[input_real.length];
		float[] out_imag = new float[input_real.length];
		for (int i = 0; i < input_real.length; i++) {
			in_real[i] = input_real[i];
		}
		switch (N) {
		case 512:

			// Any window code other than the three window styles leaves the samples unwindowed.
			switch (window) {
			case STYLE_WINDOW_HANNING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hanning.Hanning512[i];
				}
				break;
			case STYLE_WINDOW_HAMMING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hamming.Hamming512[i];
				}
				break;
			case STYLE_WINDOW_BLACKMAN:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Blackman.Blackman512[i];
				}
				break;

			}
			// The stage count 9 is log2(512); each fixed-size case passes its own log2 value, 10,
			// 11 or 12.
			fftradix2(in_real, in_imag, Define512.W_REAL, Define512.W_IMAG,
					9, N);
			reorder(in_real, in_imag, out_real, out_imag, Define512.ORDER,
					N);
			for (int i = 0; i < N >> 1; i++) {
				// 262144 is 512², so a constant input of 1 with no window gives 512 in bin 0, and
				// 512²/262144 = 1.
				output[i] = (out_real[i] * out_real[i] + out_imag[i]
						* out_imag[i])
						/ 262144.0F;
			}
			break;
		case 1024:
			switch (window) {
			case STYLE_WINDOW_HANNING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hanning.Hanning1024[i];
				}
				break;
			case STYLE_WINDOW_HAMMING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hamming.Hamming1024[i];
				}
				break;
			case STYLE_WINDOW_BLACKMAN:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Blackman.Blackman1024[i];
				}
				break;

			}
			fftradix2(in_real, in_imag, Define1024.W_REAL, Define1024.W_IMAG,
					10, N);
			reorder(in_real, in_imag, out_real, out_imag, Define1024.ORDER,
					N);
			for (int i = 0; i < N >> 1; i++) {
				output[i] = (out_real[i] * out_real[i] + out_imag[i]
						* out_imag[i])
						/ 1048576.0F;
			}
			break;
		case 2048:
			switch (window) {
			case STYLE_WINDOW_HANNING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hanning.Hanning2048[i];
				}
				break;
			case STYLE_WINDOW_HAMMING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hamming.Hamming2048[i];
				}
				break;
			case STYLE_WINDOW_BLACKMAN:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Blackman.Blackman2048[i];
				}
				break;

			}
			fftradix2(in_real, in_imag, Define2048.W_REAL, Define2048.W_IMAG,
					11, N);
			reorder(in_real, in_imag, out_real, out_imag, Define2048.ORDER,
					N);
			for (int i = 0; i < N >> 1; i++) {
				output[i] = (out_real[i] * out_real[i] + out_imag[i]
						* out_imag[i])
						/ 4194304.0F;
			}
			break;
		case 4096:
			switch (window) {
			case STYLE_WINDOW_HANNING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hanning.Hanning4096[i];
				}
				break;
			case STYLE_WINDOW_HAMMING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Hamming.Hamming4096[i];
				}
				break;
			case STYLE_WINDOW_BLACKMAN:
				for (int i = 0; i < N; i++) {
					in_real[i] *= Blackman.Blackman4096[i];
				}
				break;

			}
			fftradix2(in_real, in_imag, Define4096.W_REAL, Define4096.W_IMAG,
					12, N);
			reorder(in_real, in_imag, out_real, out_imag, Define4096.ORDER,
					N);
			for (int i = 0; i < N >> 1; i++) {
				output[i] = (out_real[i] * out_real[i] + out_imag[i]
						* out_imag[i])
						/ 16777216.0F;
			}
			break;

		// Any N other than the four fixed sizes lands here and indexes the tables from
		// calculateParam, which must already be at least N long.
		default:
			switch (window) {
			case STYLE_WINDOW_HANNING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= HanningWindow[i];
				}
				break;
			case STYLE_WINDOW_HAMMING:
				for (int i = 0; i < N; i++) {
					in_real[i] *= HammingWindow[i];
				}
				break;
			case STYLE_WINDOW_BLACKMAN:
				for (int i = 0; i < N; i++) {
					in_real[i] *= BlackmanWindow[i];
				}
				break;

			}

			fftradix2(in_real, in_imag, W_real, W_imag, log2N, N);
			reorder(in_real, in_imag, out_real, out_imag, Order, N);
			for (int i = 0; i < N >> 1; i++) {
				output[i] = (out_real[i] * out_real[i] + out_imag[i]
						* out_imag[i])
						/ N2;
			}
			break;
		}

	}

	private static void reorder(float[] in_real, float[] in_imag,
			float[] out_real, float[] out_imag, int[] order, int N) {

		for (int i = 0; i < N; i++) {
			// Gathering through the bit-reversal table turns the bit-reversed transform into
			// natural frequency order.
			out_real[i] = in_real[order[i]];
			out_imag[i] = in_imag[order[i]];
		}

	}

	/**
	 * Decimation-in-frequency radix-2 FFT done in place. Results come out in bit-reversed order,
	 * so callers must pass them through reorder. N must equal 2^n, and W must hold N/2 twiddles
	 * e^(-2πik/N).
	 */
	private static void fftradix2(float in_real[], float in_imag[],
			float W_real[], float W_imag[], int n, int N) {
		// Twiddle stride; it doubles every stage because each sub-transform of size length needs
		// W_N^(k·N/length).
		int w_index = 1;
		int length = N;
		for (int stage = 0; stage < n; stage++) {
			int n2 = length >> 1;
			// Each group of length points is split into halves that are n2 apart, with a butterfly
			// joining each pair of points.
			for (int bf_id = 0; bf_id < N; bf_id += length) {
				int index = 0;
				for (int loop = bf_id; loop < bf_id + n2; loop++) {
					// butterfly
					float tmp1_real = in_real[loop];
					float tmp1_imag = in_imag[loop];
					float tmp2_real = in_real[loop + n2];
					float tmp2_imag = in_imag[loop + n2];
					in_real[loop] = tmp1_real + tmp2_real;
					in_imag[loop] = tmp1_imag + tmp2_imag;
					// The difference a−b is multiplied by the complex twiddle W: real part Wr·dr −
					// Wi·di, imaginary part Wr·di + Wi·dr.
					in_real[loop + n2] = (W_real[index] * (tmp1_real - tmp2_real))
							- (W_imag[index] * (tmp1_imag - tmp2_imag));
					in_imag[loop + n2] = (W_real[index] * (tmp1_imag - tmp2_imag))
							+ (W_imag[index] * (tmp1_real - tmp2_real));
					index += w_index;
				}
			}

			length = n2;
			// For N = 8 the twiddle indices are 0–3 in stage 0, 0 and 2 in stage 1, and 0 in stage
			// 2, so they always stay below N/2.
			w_index <<= 1;
		}

	}

	// reverses the lowest n bits of a
	static int daobit(int a, int n) {
		int b = 0;
		// Shifts bits out of a from the low end into b. For example, a = 6 (110) with n = 3 gives
		// b = 0, then 1, then 3 (011).
		for (int i = 0; i < n; i++) {
			b = b << 1;
			b = b | (a & 0x01);
			a = a >> 1;
		}
		return b;
	}
}
