/*
 * Holds one level's scene: enemy and effect lists, the shared TileMap, and the background and
 * effect images chosen by map id. paintScene draws a background that scrolls at half the camera
 * speed, then the map and each enemy's bullets centred on their positions. It then draws effect
 * animations, which advance one frame per paint and are removed after their last frame.
 * clampScroll is a static helper that ListView uses to limit drag scrolling.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneLayer {
	Vector enemies;//所有敌人
	Vector effects;//特效动画
	TileMap map;//地图相关
	int frame;
	GameHelper helper;
	private Image bgImage; //背景图片
	private Image effectImage; //特效图片

	/**
	 * map is always null at the check, so the shared TileMap is always used. Map IDs outside
	 * 1–6 leave bgImage null, and no background is drawn.
	 */
	public SceneLayer(int mapID) {
		helper = new GameHelper();
		enemies = new Vector();
		effects = new Vector();
		map = null;
		frame = 0;
		effectImage = GameHelper.loadImage("/bao/0.png");
		if (map == null) {
			map = TileMap.getInstance();
		}
		map.loadMap(mapID);
		switch (mapID) {
			case 1:
			case 2:
				bgImage = GameHelper.loadImage("/1.png");
				break;
			case 3:
			case 4:
				bgImage = GameHelper.loadImage("/2.png");
				break;
			case 5:
				bgImage = GameHelper.loadImage("/3.png");
				break;
			case 6:
				bgImage = GameHelper.loadImage("/4.png");
				break;
		}

		frame = 0;

	}

	public final void paintScene(Graphics g) {

		int xoffset = (map.cameraX / 2);//背景移动

		if (bgImage != null) {
			// Two background tiles are enough to cover the offset. For example, a width of 240 and
			// a cameraX of 600 give an xoffset of 300, so i runs from 1 to 2 and the tiles are
			// drawn at x -60 and 180.
			for (int i = xoffset / bgImage.getWidth(); i <= xoffset / bgImage.getWidth() + 1; i++) {
				GameHelper.drawImageAt(g, bgImage, -xoffset + bgImage.getWidth() * i, 0);
			}
		}
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		//map
		TileMap.getInstance().render(g);
		//enemys
		for (int i = 0; i < enemies.size(); i++) {
			
			Enemy enemy = (Enemy) enemies.elementAt(i);
			for (int j = 0; j < enemy.bullets.size(); j++) {
				GameHelper.drawImageAt(g, Enemy.bulletImages[((Bullet) enemy.bullets.elementAt(j)).imageIndex], ((Bullet) enemy.bullets.elementAt(j)).x - map.cameraX - Enemy.bulletImages[((Bullet) enemy.bullets.elementAt(j)).imageIndex].getWidth() / 2, ((Bullet) enemy.bullets.elementAt(j)).y - map.cameraY - Enemy.bulletImages[((Bullet) enemy.bullets.elementAt(j)).imageIndex].getHeight() / 2);
			}
		}
		//effects
		for (int i = 0; i < effects.size(); i++) {

			// The effect sheet is split into seven equal-width frames, and imageIndex picks the
			// frame.
			GameHelper.drawImageClipped(g, effectImage, ((Bullet) effects.elementAt(i)).x - effectImage.getWidth() / 7 / 2 - map.cameraX, ((Bullet) effects.elementAt(i)).y - effectImage.getHeight() - map.cameraY, effectImage.getWidth() / 7, effectImage.getHeight(), -effectImage.getWidth() + ((Bullet) effects.elementAt(i)).imageIndex * (effectImage.getWidth() / 7), 0);
			((Bullet) effects.elementAt(i)).imageIndex++;
			if (((Bullet) effects.elementAt(i)).imageIndex > 7) {
				// The i-- keeps the element that shifts into the freed slot from being skipped.
				effects.removeElementAt(i--);
			}
		}
	}

	public SceneLayer() {
	}
	//根据列表滚动情况来调整所滚动的距离
	public static int clampScroll(boolean wrap, int currentScroll, int delta, int viewHeight, int totalHeight) {
		int newScroll;
		if (delta > 0) {
			if (currentScroll == totalHeight - viewHeight && wrap) {
				return 0;
			}
		} else {
			if (delta >= 0) {
				return currentScroll;
			}
			if ((currentScroll == 0) && wrap) {
				return totalHeight - viewHeight;
			}
		}

		if ((newScroll = currentScroll + delta) + viewHeight >= totalHeight) {
			newScroll = totalHeight - viewHeight;
		}
		if (newScroll < 0) {
			newScroll = 0;
		}
		return newScroll;
	}
}
