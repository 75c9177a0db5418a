/*
 * Holds menu state: item texts, selection, visibility flags and a logo loaded only when
 * GameCanvas.moreGamesEnabled is set.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** 菜单数据*/
public final class MenuData {
	
	GameHelper helper = new GameHelper();
	String[] texts = { "" };
	int selectedIndex = 0;
	int itemStep = 1;
	private int pendingIndex = 0;
	boolean showHelp;
	
	boolean showExit, showContinue, showOptions;
	boolean paused, loaded;
	Image logo;
	int logoOffset = 0;
	
	public MenuData() {
		if (GameCanvas.moreGamesEnabled)
			logo = GameHelper.loadImage("/logo/last.png");
	}

	/**
	 * In-game menu labels: continue, settings, help, back to menu, exit.
	 */
	String[] menuLabels = { "继续游戏", "游戏设置", "游戏帮助", "返回菜单", "退出游戏" };
}
