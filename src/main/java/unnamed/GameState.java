/*
 * Holds one placeable map object: a name, flags, a layer and a depth for ordering, and either a
 * still image or an AnimatedSprite. draw offsets by the camera of the shared TileMap instance,
 * translating the graphics for an animation and subtracting the camera for an image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 地图物件或活动角色, 位置为其底边中点 */
public final class GameState extends ListNode {
	public String name;
	public byte flags;
	public int state;
	public int layer;
	public int index;
	public Image image;
	public int width, height;
	public Point position = new Point();
	public AnimatedSprite animations;

	public final void addSprite(String name, AnimatedSprite sprite, int x, int y) {
		this.name = name;
		this.animations = sprite;
		position.set(x, y);
	}

	public final void setMode(int mode) {
		state = mode;
	}

	public final int getLayer() {
		return layer;
	}

	public final int getDepth() {
		return position.posY.getWhole();
	}

	/** 有图片或动画可画 */
	public final boolean isEnabled() {
		return image != null || animations != null;
	}

	/** 动画按世界坐标画, 减去共用地图的镜头 */
	public final void draw(Graphics g) {
		TileMap map = TileMap.getInstance();
		if (animations != null) {
			g.translate(-map.cameraX, -map.cameraY);
			animations.draw(g);
			g.translate(map.cameraX, map.cameraY);
		} else if (image != null) {
			// The image is anchored at its bottom centre: x - width/2, y - height.
			g.drawImage(image, position.posX.getWhole() - map.cameraX - width / 2, position.posY.getWhole() - map.cameraY - height, 0);
		}
	}
}
