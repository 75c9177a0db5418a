/*
 * Plain value holder for a moving box's position, size, speed and creation time; isLoaded only
 * reports whether GameManager.data is non-null.
 */
package unnamed;

public class TimedBox {
	// 位置
	int x, y;
	// 大小
	int width, height;
	
	// 速度
	int speed;	
	// 被创建时间
	long createdAt;
	
	public TimedBox() {}

	/**
	 * Arguments come in x, y, height, speed, width order, unlike the fields; createdAt takes the
	 * current time in ms.
	 */
	public TimedBox(int x, int y, int height, int speed, int width) {
		this.x = x;
		this.y = y;
		this.height = height;
		this.speed = speed;
		this.width = width;
		createdAt = System.currentTimeMillis();
	}

	public static boolean isLoaded() {
		if (GameManager.data != null)
			return true;
		else
			return false;
	}
}
