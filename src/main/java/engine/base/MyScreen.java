/*
 * Base for game screens: copies the canvas size when built, forwards refresh to BaseScreen, tick
 * to update, and paintScreen to render unless state is -1.
 */
package engine.base;

import javax.microedition.lcdui.Graphics;

/** 游戏所有界面的基类 */
public abstract class MyScreen extends BaseScreen {
	
	// 界面的宽高
	public int screenWidth, screenHeight;
	
	/**
	 * Copied once, so a later size change does not reach screens already built.
	 */
	public MyScreen() {
		screenWidth = GameCanvas.screenWidth;
		screenHeight = GameCanvas.screenHeight;
	}

	public abstract void update(int elapsed);

	public abstract void render(Graphics g);

	public static int frameTicks = 0;
	public static int maxRetries = 10;
	
	public final void refresh() {
		super.refresh();
	}

	public final void tick(int elapsed) {
		update(elapsed);
	}

	public final void paintScreen(Graphics g) {
		if (state == -1) {
			System.out.println("  myscreen  尚未初始化  !!!!");
			return;
		}
		// 将图层传给子类,各自的界面自己画界面
		render(g);
	}
}
