/*
 * Entry MIDlet: marks GameManager standalone, makes a new GameManager the current screen and
 * starts the canvas loop.
 */
package unnamed;

import engine.base.GameCanvas;
import engine.base.MyMidlet;

/**
 * 主类
 *
 */
public class MainMidlet extends MyMidlet {
	private GameManager settings;

	public MainMidlet() {
		GameManager.standalone = true;

		// 初始化设置界面
		settings = new GameManager();
		// 设置当前屏幕
		GameCanvas.setScreen(settings);
		GameManager.midlet = this;

		// 开始线程
		new Thread(canvas).start();
	}

}
