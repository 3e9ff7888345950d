/*
 * Holds static constants: a 480x320 base layout with a 44-unit bar (AboutActivity divides the
 * device size by these to get its scale factor), game limits, ARGB colors, the version text used
 * in the WebView user agent, and the think-way codes. The class is not meant to be created.
 */
package jp.selletro.tbt.android.sho;

public class CmnConst {
	protected static final float IPHONE3_NAVIBAR_HEIGHT = 44.0f;
	public static final float IPHONE3_WIDTH = 480.0f;
	public static final float IPHONE3_HEIGHT = 320.0f;

	public static final float IPHONE3_FACE_WIDTH = 76.0f;
	public static final float IPHONE3_FACE_INNER_WIDTH = 68.0f;

	public static final int MAX_SHELL = 64;
	public static final int MAX_PLAYER = 3;
	public static final int MAX_COIN = 9;

	public static final int COLOR_BASE = 0xFF006699;
	public static final int COLOR_COIN0 = 0xFF187FC4;
	public static final int COLOR_COIN1 = 0xFF00A95F;
	public static final int COLOR_COIN2 = 0xFFF6AD3C;

	public static final String VERSION_NAME_SHO_ANDRO = "ver.2.3.nm";

	public static final int THINK_WAY_IS_HUMAN = 0;
	public static final int THINK_WAY_IS_ROBOT = 1;

	/**
	 * Throws, so neither direct creation nor a subclass instance can succeed.
	 */
	protected CmnConst () {
		throw new UnsupportedOperationException();
	}
}
