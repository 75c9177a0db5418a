/*
 * Holds a position, a direction angle and an image or frame index, which the play code in
 * GameCanvas moves and tests each frame.
 */
package unnamed;

/** 子弹, 敌人子弹和爆炸特效(imageIndex 为特效帧) */
public final class Bullet {
	int x, y;
	/** 角度 */
	int angle;
	int step;
	int imageIndex;

	public Bullet(int x, int y, int angle, int imageIndex) {
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.imageIndex = imageIndex;
	}
}
