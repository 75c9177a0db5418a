/*
 * Base UI widget that turns key actions and pointer releases into listener events. update runs
 * dispatchKey, which maps GameCanvas actions 8, 99 and 98 to menuKey, okKey and backKey; fireEvent
 * delivers a code unless it is -1 or a held key in one-shot mode.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * 基础UI组件：Widget
 * 
 * 说明：UI 控件的基类，提供统一的生命周期与事件机制。
 * 继承关系：Button, Panel 等继承此类。
 * 
 */
public class Widget{

	public Font font;
	public boolean visible = true;
	/**
	 * oneShot starts true and nothing here changes it, so held-key events are dropped.
	 */
	private boolean oneShot = true;
	public int upKey = 1;
	public int downKey = 2;
	public int okKey = -2;
	public int backKey = -3;
	private int menuKey = -2;
	public boolean usePrimary= true;
	public Listener listener; // 事件监听器

	public void paint(Graphics g) {
		if (this.font != null) {
			g.setFont(this.font);
		}

	}

	/**
	 * 更新通道入口：执行按键分发（dispatchKey）
	 */
	public void update() {
		dispatchKey();
	}

	public void pointerPressed() {
	}

	public void pointerReleased() {
		if (Fonts.isOkPressed()) {
			fireEvent(false, this.okKey);
		} else if (Fonts.isBackPressed()) {
			fireEvent(false, this.backKey);
		}
	}

	// 单次触发模式下忽略按住的按键；keyCode 为 -1 表示未绑定
	public void fireEvent(boolean keyHeld, int keyCode) {
		if (!this.oneShot || !keyHeld) {
			if (this.listener != null && keyCode != -1) {
				this.listener.onEvent(this, keyCode);
			}
		}
	}

	public final void dispatchKey() {
		int keyCode = GameCanvas.keyAction;
		// With usePrimary off, the switch reads lastAction instead of keyAction.
		if (!this.usePrimary) {
			keyCode = GameCanvas.lastAction;
		}
		switch (keyCode) {
		case 8:

			// 弹出菜单
			fireEvent(false, this.menuKey);
			break;
		case 99:
			// 确认
			fireEvent(false, this.okKey);
			break;
		case 98:
			fireEvent(false, this.backKey);
			// 返回
			break;
		}
	}
	
	public final void resetKeys() {
		// -1 makes fireEvent skip these keys.
		this.upKey = this.downKey = this.backKey = this.okKey = -1;
	}
	public boolean contains() {
		return false;
	}

}
