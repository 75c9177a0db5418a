/*
 * Runs the platform lobby. show replaces the current display with an engine GameCanvas running a
 * GameManager screen, and goBack stops it and either restores the earlier screen or ends a
 * standalone MIDlet. Server calls go through request, which downloads a UTF-8 text reply over HTTP
 * and splits it into lines. loadRooms, loadUserData and submitScore read those lines as
 * tab-separated fields. The page and any popup sit in the static screens array: update gives input
 * to the popup when there is one, else to the page, and render paints the page and then the popup
 * over it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import engine.base.GameCanvas;
import engine.base.MyScreen;

/** 平台界面: 与平台服务器通信, 并在引擎画布上显示大厅和弹出框 */
public final class GameManager extends MyScreen {
	/** 平台单独运行(MainMidlet) */
	public static boolean standalone;
	public static MIDlet midlet;
	public static String testNumber;
	/** 玩家信息 */
	public static UserInfo data;
	/** screens[0] 当前页面, screens[1] 弹出框或 null */
	public static Widget[] screens = new Widget[2];
	/** 服务器地址 */
	public static String serverUrl;
	public static int roomCount;
	/** 服务器实际返回的页码 */
	public static int servedPage;
	/** 下载地址前缀 */
	public static String downloadBase;

	private static int titleId;
	private static String optMessage = "无法连接服务器";
	private static String successMsg;
	/** 打开平台界面之前显示的画面 */
	private static Displayable previous;

	public GameManager() {
		// Each new instance starts with no page and no popup. update builds the page later.
		screens[0] = null;
		screens[1] = null;
	}

	/** 服务器地址来自系统属性 platform.server */
	public static void init() {
		// When the property is unset a built-in default is used, and downloadBase is derived from
		// whichever URL results.
		serverUrl = System.getProperty("platform.server");
		if (serverUrl == null) {
			serverUrl = "http://localhost:8765/";
		}
		downloadBase = serverUrl + "download?id=";
	}

	public static void reset() {
		roomCount = 0;
		servedPage = 0;
	}

	public static void setup(int titleId, String optMessage, String successMsg) {
		GameManager.titleId = titleId;
		GameManager.optMessage = optMessage;
		GameManager.successMsg = successMsg;
	}

	public static void setSoftKeys(int left, int right) {
		GameCanvas.leftSoftKey = left;
		GameCanvas.rightSoftKey = right;
	}

	/** 服务器连不上时返回空列表, 并弹出提示 */
	public static Vector loadRooms(int page, int size) {
		// The first line holds the total room count and the served page, such as 25 and 2. Each
		// later line holds id, name, player count and image URL. Numbers that are not well formed
		// throw NumberFormatException out of this method. On a failed request a popup with
		// optMessage goes into screens[1], an empty Vector is returned and the counts keep their
		// old values.
		Vector rooms = new Vector();
		String[] lines = request("rooms?page=" + page + "&size=" + size);
		if (lines == null) {
			FramedPanel popup = new FramedPanel();
			SelectionMenu menu = new SelectionMenu();
			menu.setBounds(popup.innerLeft, popup.innerTop, popup.innerWidth, popup.innerHeight);
			Collision.addWrappedText(menu, optMessage, menu.innerWidth, 0);
			popup.addItem(menu);
			screens[1] = popup;
			return rooms;
		}
		String[] head = split(lines[0], '\t');
		roomCount = Integer.parseInt(head[0]);
		servedPage = Integer.parseInt(head[1]);
		for (int i = 1; i < lines.length; i++) {
			String[] f = split(lines[i], '\t');
			GameEntry room = new GameEntry();
			room.roomId = f[0];
			room.name = f[1];
			room.playerCount = Integer.parseInt(f[2]);
			room.imageUrl = f[3];
			rooms.addElement(room);
		}
		return rooms;
	}

	public static Image fetchImage(String url) throws IOException {
		// An HTTP error throws IOException, and image data that cannot be decoded makes
		// createImage throw.
		byte[] bytes = download(url);
		return Image.createImage(bytes, 0, bytes.length);
	}

	/** 还没有玩家信息时从服务器读取 */
	public static void loadUserData() {
		// Each line is a key, a tab and a value. Unknown keys are ignored and a repeated key
		// overwrites the earlier value. On a failed request data stays null, so the next call
		// tries again; once data is set, this method does not reload it.
		if (data != null) {
			return;
		}
		String[] lines = request("user");
		if (lines == null) {
			return;
		}
		UserInfo user = new UserInfo();
		for (int i = 0; i < lines.length; i++) {
			String[] f = split(lines[i], '\t');
			if (f[0].equals("openId")) user.openId = f[1];
			if (f[0].equals("platformId")) user.platformId = f[1];
			if (f[0].equals("userName")) user.userName = f[1];
			if (f[0].equals("province")) user.province = f[1];
			if (f[0].equals("city")) user.city = f[1];
			if (f[0].equals("profilePictureUrl")) user.profilePictureUrl = f[1];
			if (f[0].equals("signature")) user.signature = f[1];
			if (f[0].equals("gameFeint")) user.gameFeint = f[1];
			if (f[0].equals("score")) user.score = Integer.parseInt(f[1]);
			if (f[0].equals("rank")) user.rank = Integer.parseInt(f[1]);
		}
		data = user;
	}

	/** 在 midlet 当前画面之上显示平台大厅 */
	public static void show(MIDlet m) {
		midlet = m;
		Display display = Display.getDisplay(m);
		// previous is the screen that goBack brings back. stopped is cleared before the engine
		// canvas's thread starts.
		previous = display.getCurrent();
		GameCanvas canvas = new GameCanvas();
		GameCanvas.setScreen(new GameManager());
		GameCanvas.stopped = false;
		new Thread(canvas).start();
		display.setCurrent(canvas);
	}

	/** 返回游戏; 平台单独运行时退出 */
	public static void goBack() {
		// stopped is set first, so the engine loop ends whether the MIDlet ends or the old screen
		// returns.
		GameCanvas.stopped = true;
		if (standalone) {
			midlet.notifyDestroyed();
			return;
		}
		Display.getDisplay(midlet).setCurrent(previous);
	}

	/** 提交成绩, 服务器返回名次和最好成绩 */
	public static void submitScore(int score) {
		// Does nothing when the user data cannot be loaded. The reply's first line gives the rank
		// and then the best score, and both are stored in data.
		loadUserData();
		if (data == null) {
			return;
		}
		String[] lines = request("score?openId=" + data.openId + "&game=" + titleId + "&score=" + score);
		if (lines != null) {
			String[] f = split(lines[0], '\t');
			data.rank = Integer.parseInt(f[0]);
			data.score = Integer.parseInt(f[1]);
			Collision.log(successMsg + " " + data);
		}
	}

	/** 键盘交给弹出框或当前页面, 按下交给 pointerPressed, 抬起交给 pointerReleased */
	public final void update(int elapsed) {
		if (screens[0] == null) {
			// 画布显示后尺寸才确定, 大厅这时才建
			Displayable current = Display.getDisplay(midlet).getCurrent();
			if (current == null || !current.isShown()) {
				return;
			}
			screens[0] = new LobbyScreen();
		}
		// An open popup takes all input. Pressed and released run before update within the same
		// call.
		Widget target = screens[1] != null ? screens[1] : screens[0];
		if (GameCanvas.pointerPressedFlag) {
			target.pointerPressed();
		}
		if (GameCanvas.pointerReleasedFlag) {
			target.pointerReleased();
		}
		target.update();
	}

	public final void render(Graphics g) {
		if (screens[0] == null) {
			return;
		}
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		screens[0].paint(g);
		if (screens[1] != null) {
			screens[1].paint(g);
		}
	}

	/** 请求服务器, 返回各行; 连不上时返回 null */
	private static String[] request(String path) {
		if (serverUrl == null) {
			// Initialized lazily, so requests work even if init was never called.
			init();
		}
		try {
			String text = new String(download(serverUrl + path), "UTF-8");
			// A single trailing newline is dropped so it does not make an empty last line:
			// "a\nb\n" gives a and b.
			return split(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text, '\n');
		} catch (IOException e) {
			Collision.log("服务器连接失败: " + serverUrl + path);
			return null;
		}
	}

	private static byte[] download(String url) throws IOException {
		HttpConnection c = (HttpConnection) Connector.open(url);
		try {
			// A non-200 response becomes an IOException, so request reports it as a failure. The
			// finally block closes the connection on every path.
			if (c.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			InputStream in = c.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			c.close();
		}
	}

	/** 按 sep 拆分 */
	private static String[] split(String text, char sep) {
		// Empty fields are kept, so "a\t\tb" gives three parts, and text without sep gives a
		// one-element array.
		Vector parts = new Vector();
		int start = 0;
		for (int end = text.indexOf(sep); end != -1; end = text.indexOf(sep, start)) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
