/*
 * Shared system fonts and padding for the platform screens, plus tests of the engine canvas's
 * current keyAction for confirm and back.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import engine.base.GameCanvas;

/** 平台界面的字体与按键判断 */
public final class Fonts {
	public static Font normal = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font mainFont = normal;
	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static int padding = 3;

	public static boolean isOkPressed() {
		// Either of two action codes counts as confirm.
		return GameCanvas.keyAction == 99 || GameCanvas.keyAction == 8;
	}

	public static boolean isBackPressed() {
		return GameCanvas.keyAction == 98;
	}
}
