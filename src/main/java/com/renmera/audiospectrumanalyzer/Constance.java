package com.renmera.audiospectrumanalyzer;

/**
 * Intent key and style codes. Value (0-2), graph (3-5) and window (6-8) codes never overlap, so
 * one int can be compared against any of them.
 */
public class Constance {
	// MA THAM SO DUOC DUNG TRONG INTENT KHI CHUYEN DOI GIUA CAC ACTIVITY///
	public static final String PARA_INTENT_STYLE = "STYLE";

	// // cac kieu style thong tin ve tin hieu
	public static final int STYLE_VALUE_LINEAR = 0x00;
	public static final int STYLE_VALUE_LOG = 0x01;
	public static final int STYLE_VALUE_TIME = 0x02;

	// //CAC KIEU BIEU DO
	public static final int STYLE_GRAHP_PATH = 0x003;
	public static final int STYLE_GRAHP_NORMAL = 0x004;
	public static final int STYLE_GRAHP_BAR = 0x005;

	// CAC KIEU CUA SO
	public static final int STYLE_WINDOW_HANNING = 0x006;
	public static final int STYLE_WINDOW_HAMMING = 0x007;
	public static final int STYLE_WINDOW_BLACKMAN = 0x008;
}
