/*
 * Static helpers for the platform screens: point, range and rectangle tests, a stack of clip
 * rectangles, fitting an image to the screen width, and builders that put wrapped text, an
 * empty-list row and a paging row into menus and lists. saveClip and restoreClip share one static
 * stack, so each restore must pair with an earlier save, in reverse order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engine.base.GameCanvas;

/** 平台界面的静态工具 */
public final class Collision {

	/** saveClip 保存的裁剪区, 可嵌套 */
	private static Vector clips = new Vector();

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** 两点相距不超过几个像素 */
	public static boolean isNear(int x, int y, int x2, int y2) {
		// Each axis is tested on its own, so the area is a square of ±5 px: (0,0) and (5,5) are
		// near, but (0,0) and (6,0) are not.
		return Math.abs(x - x2) <= 5 && Math.abs(y - y2) <= 5;
	}

	public static void log(String s) {
		System.out.println(s);
	}

	public static void debug(String s) {
		System.out.println(s);
	}

	public static boolean pointInRect(int px, int py, int x, int y, int w, int h) {
		// The right and bottom edges are excluded, so px == x + w is outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** 区间 [start, start+len) 与 [start2, start2+len2) 是否重叠 */
	public static boolean rangeOverlaps(int start, int len, int start2, int len2) {
		// Ranges that only touch do not overlap: with 0,5 and 5,5 the test is 5 < 10 and 5 < 5,
		// which gives false.
		return start < start2 + len2 && start2 < start + len;
	}

	/** v 在 0..max 之内 */
	public static boolean isWithin(int v, int max) {
		return v >= 0 && v <= max;
	}

	public static void saveClip(Graphics g) {
		clips.addElement(new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
	}

	public static void restoreClip(Graphics g) {
		// Calling this without an earlier saveClip throws, because lastElement fails on an empty
		// Vector.
		int[] c = (int[]) clips.lastElement();
		clips.removeElementAt(clips.size() - 1);
		g.setClip(c[0], c[1], c[2], c[3]);
	}

	/** 比屏幕宽的图标按比例缩小到屏幕宽 */
	public static Image prepareImage(Image img) {
		int w = GameCanvas.screenWidth;
		if (img.getWidth() <= w) {
			return img;
		}
		// The height keeps the same ratio with integer division: a 480x200 image on a 240-wide
		// screen becomes 240x100.
		return GameHelper.scaleImage(img, w, img.getHeight() * w / img.getWidth());
	}

	/** 把游戏名按宽度折成几行, 以 color 加到菜单里 */
	public static void addWrappedText(SelectionMenu menu, String text, int width, int color) {
		int start = 0;
		for (int i = 1; i <= text.length(); i++) {
			// The line is cut when one more character would overflow, and the i == length test
			// short-circuits before that substring would run past the end. With room for 3
			// characters, "abcdefg" gives abc, def, g. Empty text adds nothing.
			if (i == text.length() || menu.itemFont.stringWidth(text.substring(start, i + 1)) > width) {
				menu.addItemWithStyle(text.substring(start, i), color);
				start = i;
			}
		}
	}

	/** 没有内容时显示的一行, style 2 */
	public static Button createEmptyItem(int width, int n) {
		Button item = new Button();
		item.style = 2;
		item.text = "暂无游戏";
		// n becomes the row's x position, and the height is one line of the main font.
		item.posX = n;
		item.width = width;
		item.height = Fonts.mainFont.getHeight();
		return item;
	}

	/** 翻页行: 显示总数与页码, 可选 "上一页" "下一页", style 1 */
	public static void addPagingRow(ListView list, int width, int totalCount, int page) {
		TextListItem item = new TextListItem();
		item.style = 1;
		item.verticalPadding = 6;
		item.leftPadding = 0;
		item.width = list.innerWidth;

		SelectionMenu menu = new SelectionMenu();
		menu.font = Fonts.normal;
		menu.keyNavEnabled = false;
		item.layout(menu);
		menu.addTextItem("共" + totalCount + "款  第" + page + "页");
		// Only the two page links are put in listItems, so the count line is not part of the list
		// that can be selected.
		menu.listItems.addElement(menu.addTextItem("上一页"));
		menu.listItems.addElement(menu.addInlineItem("下一页"));
		menu.selectionEnabled = false;
		menu.setSelectedIndex(0);
		item.layout(menu);
		list.addItem(item);
		item.layout(menu);
	}

	/** 打开这款游戏的下载地址 */
	public static void openRoom(String downloadBase, String roomId) {
		try {
			// The target is downloadBase and roomId joined with no separator. A
			// ConnectionNotFoundException is only logged.
			GameManager.midlet.platformRequest(downloadBase + roomId);
		} catch (ConnectionNotFoundException e) {
			log(downloadBase + roomId + " 打开错误");
		}
	}
}
