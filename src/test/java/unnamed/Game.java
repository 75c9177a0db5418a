package unnamed;

/** Test helper: plays GameMIDlet frame by frame, with the frame loop held (as while the canvas is hidden). */
public final class Game {
	public static GameCanvas canvas;

	/** Starts GameMIDlet and its menu. */
	public static Phone start() {
		return start(240, 320);
	}

	public static Phone start(int width, int height) {
		Phone phone = Phone.start("unnamed.GameMIDlet", width, height);
		Phone.waitFor(() -> Phone.current() instanceof GameCanvas && GameCanvas.state == GameCanvas.MENU);
		canvas = (GameCanvas) Phone.current();
		Phone.press(-5);
		return phone;
	}

	/** A key press and release, handed to the canvas as the host's event thread does. */
	public static void key(int code) {
		canvas.keyPressed(code);
		canvas.keyReleased(code);
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.updateFrame();
		}
	}

	/** Back to the menu (from the score screen or through the pause menu), then 游戏开始 with this stage saved. */
	public static void newGame(long savedStage) {
		GameCanvas.suspended = true;
		Phone.sleep(200);
		if (ScoreSubmitScreen.active) {
			key(-7);
		} else if (GameCanvas.state == GameCanvas.PLAY) {
			key(-6);
			key(-2);

			key(-2);
			key(-2);
			key(-5);
		}
		GameHelper.saveLongRecord(GameCanvas.appName + "duqu0", savedStage);
		key(-5);
		frames(2);
	}

	public static int heroX() {
		return GameHelper.getX(canvas.hero.sprite);
	}

	public static int heroY() {
		return GameHelper.getY(canvas.hero.sprite);
	}

	/** An enemy shot that reaches the hero in the next frame. */
	public static void shootHero(Enemy e) {
		e.bullets.removeAllElements();
		e.bullets.addElement(new Bullet(heroX() + 4, heroY() - 15, 180, 0));
	}

	public static void move(GameState s, int x, int y) {
		GameHelper.setPosition(s, x, y);
		s.animations.setPosition(x, y);
	}
}
