/*
 * Runs the shooter itself as a state machine over logo, menu, play and leave. RenderThread drives
 * it through updateFrame, and paint draws the same state. Key handlers fill the heldKeys and
 * pressedKeys bitmasks; updatePlay reads them and updateFrame clears pressedKeys at the end of
 * each frame. updateFrame, paint and the key handlers are all synchronized on the canvas, so input
 * never lands in the middle of a frame. startStage builds play on the first frame that scene is
 * null, and play moves stage by stage as each stage's enemies are cleared. It leaves play through
 * the score screen or the pause menu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布: 启动画面, 主菜单, 游戏和退出. RenderThread 每帧调用 updateFrame 并重画.
 */
public final class GameCanvas extends Canvas {

	/** 状态 */
	static final int LOGO = 0, PLAY = 1, MENU = 2, LEAVE = 107;

	/** 最后一关是首领战 */
	static final int LAST_STAGE = 6;

	/** 本游戏在平台上的编号 */
	static final int GAME_ID = 100;

	public static int screenWidth, screenHeight;
	/** 屏幕宽大于高 */
	public static boolean wideLayout;
	/** 菜单中显示"更多游戏" */
	public static boolean moreGamesEnabled = true;
	public static boolean musicEnabled = true;
	/** 存档的关卡 */
	public static long savedStage;
	/** 记录名前缀 */
	public static String appName = "shooter";
	public static int state;
	/** 退出前打开游戏频道 */
	public static boolean openChannelOnExit;
	public static int frameCounter;
	public static GameMIDlet midlet;
	/** 画布不可见 */
	public static boolean suspended;
	/** 游戏结束时显示成绩提交界面 */
	public static boolean overlayEnabled = true;

	/**
	 * Set false only while the LEAVE state is handled.
	 */
	boolean running = true;
	/** 播放背景音乐 */
	GameHelper helper = new GameHelper();
	int frameDelay = 80;

	private LogoScreen logoScreen;
	private MainMenu menu;
	private ScoreSubmitScreen scoreScreen;
	private MenuData pause = new MenuData();

	SceneLayer scene;
	Hero hero;
	Boss boss;
	int stage;
	/** 主角的垂直速度, 向下为正 */
	private int velocityY;
	private boolean onGround;
	/** 关卡开始时的揭幕动画 */
	private boolean revealing;
	/** 按住的游戏键, 以及上一帧以来按下的游戏键 */
	private int heldKeys, pressedKeys;

	/**
	 * The MIDlet, the screen size and the starting state are set before the screens are built. The
	 * music and the render thread start last, once everything they use exists.
	 */
	public GameCanvas(GameMIDlet m) {
		midlet = m;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		wideLayout = screenWidth > screenHeight;
		state = LOGO;
		openChannelOnExit = false;
		logoScreen = new LogoScreen();
		menu = new MainMenu(0);
		scoreScreen = new ScoreSubmitScreen(GAME_ID, "无法连接游戏平台,请稍后再试", "成绩提交成功");
		helper.playSound("/music/bg.mid", "mid", -1);
		new RenderThread(this).start();
	}

	public static void enterState(int s) {
		state = s;
	}

	synchronized void updateFrame() {
		// Music follows musicEnabled on every frame, so a toggle in the pause options takes effect
		// on the next frame.
		if (musicEnabled) {
			helper.play();
		} else {
			helper.stop();
		}
		switch (state) {
		case LOGO:
			// 没有启动图片(非横屏)时直接进入菜单
			if (logoScreen.logos[0] == null || GameHelper.currentTime() - logoScreen.startTime > 2000) {
				state = MENU;
			}
			break;
		case MENU:
			menu.update();
			break;
		case PLAY:
			// A null scene marks a new game: the score and the hero are reset, and play resumes
			// from savedStage when one was saved, else from stage 1.
			if (scene == null) {
				ScoreSubmitScreen.totalScore = 0;
				hero = null;
				startStage(savedStage > 0 ? (int) savedStage : 1);
			}
			if (!pause.paused) {
				updatePlay();
			}
			break;
		case LEAVE:
			running = false;
			helper.stop();
			if (openChannelOnExit) {
				String channel = System.getProperty("game.channel");
				GameHelper.openUrl(midlet, channel != null ? channel : "localhost:8765/channel");
			}
			midlet.notifyDestroyed();
			break;
		}
		// Cleared after every state, so a press counts as pressed for one frame only, even when
		// that frame is paused or not in play.
		pressedKeys = 0;
	}

	/** 载入第 s 关: 地图, 主角, 敌人或首领 */
	private void startStage(int s) {
		// Old sprites leave the shared TileMap before the new scene replaces them. The previous
		// hero only carries lives and kills over, so health and the other fields start fresh each
		// stage.
		clearStage();
		Hero last = hero;
		stage = s;
		scene = new SceneLayer(s);
		hero = new Hero(scene);
		if (last != null) {
			hero.lives = last.lives;
			hero.kills = last.kills;
		}
		velocityY = 0;
		// The hero starts at x 40, standing on the first blocked tile below the top of that
		// column.
		place(hero.sprite, 40, groundBelow(40));
		boss = s == LAST_STAGE ? new Boss() : null;
		if (boss == null) {
			// 每关两种敌人, 沿地图均匀分布
			int count = 2 + s;
			int span = TileMap.mapWidth * TileMap.tileWidth - 300;
			for (int i = 0; i < count; i++) {
				// With count = 2 + s, stage 1 has 3 enemies, placed at 260, 260 + span/3 and 260 +
				// 2·span/3. The type 2(s-1) + i%2 alternates between two types per stage: 0 and 1
				// in stage 1, 2 and 3 in stage 2.
				Enemy e = new Enemy(260 + span * i / count, 2 * (s - 1) + i % 2);
				e.alive = true;
				place(e.sprite, e.spawnX, groundBelow(e.spawnX));
				scene.enemies.addElement(e);
			}
		}
		hero.helper.setMessage("第" + s + "关");
		// paint plays the reveal transition until drawTransition returns false.
		revealing = true;
	}

	/** 把上一关的角色移出共用地图的绘制列表 */
	private void clearStage() {
		if (hero != null) {
			TileMap.removeObject(hero.sprite);
		}
		for (int i = 0; scene != null && i < scene.enemies.size(); i++) {
			TileMap.removeObject(((Enemy) scene.enemies.elementAt(i)).sprite);
		}
	}

	/**
	 * Steps down one tile at a time from y 0 and returns the top edge of the first blocked tile.
	 * The column needs a blocked tile below y 0 for the loop to end.
	 */
	private static int groundBelow(int x) {
		int y = 0;
		while (!GameHelper.isTileBlocked(x, y)) {
			y += TileMap.tileHeight;
		}
		return y;
	}

	private static void place(GameState s, int x, int y) {
		// Both the logical position and the animation position are set, so hit tests and drawing
		// agree.
		GameHelper.setPosition(s, x, y);
		s.animations.setPosition(x, y);
	}

	private boolean pressed(int action) {
		// Tests the bit keyPressed set since the last frame, unlike heldKeys, which stays set
		// until the key is released.
		return (pressedKeys & (1 << action)) != 0;
	}

	private void updatePlay() {
		int x = GameHelper.getX(hero.sprite);
		int y = GameHelper.getY(hero.sprite);
		boolean walking = false;
		// Each held direction moves 3 px unless the tile 13 px ahead and 15 px above the feet is
		// blocked. With both held, the two moves cancel and the hero ends up facing right.
		if ((heldKeys & (1 << LEFT)) != 0) {
			hero.facingLeft = true;
			walking = true;
			if (!GameHelper.isTileBlocked(x - 13, y - 15)) x -= 3;
		}
		if ((heldKeys & (1 << RIGHT)) != 0) {
			hero.facingLeft = false;
			walking = true;
			if (!GameHelper.isTileBlocked(x + 13, y - 15)) x += 3;
		}
		if (x < 10) x = 10;
		// 首领按屏幕坐标移动和绘制: 首领战的镜头停在原点, 主角不出屏幕
		if (boss != null && x > screenWidth - 10) x = screenWidth - 10;
		if (pressed(UP) && onGround) {
			velocityY = hero.jumpVelocity;
		}
		// Gravity adds 1 per frame. Since down is positive, jumpVelocity has to be negative for a
		// jump to rise.
		velocityY++;
		// 下落时检查脚下, 上升时检查头顶
		if (GameHelper.isTileBlocked(x, velocityY > 0 ? y + velocityY : y - 30 + velocityY)) {
			if (velocityY > 0) {
				// Landing snaps the feet to the top of the tile row that holds y + velocityY: with
				// tileHeight 16, y 94 and velocity 4, 98/16*16 = 96.
				y = (y + velocityY) / TileMap.tileHeight * TileMap.tileHeight;
				onGround = true;
			}
			// Velocity is zeroed on a ceiling bump as well, so a jump ends when the head hits a
			// tile.
			velocityY = 0;
		} else {
			y += velocityY;
			onGround = false;
		}
		// Animation 2 while airborne, 1 while walking, 0 while standing.
		GameHelper.setAnimation(hero.sprite, !onGround ? 2 : walking ? 1 : 0);
		GameHelper.setFlag(hero.sprite, hero.facingLeft);
		place(hero.sprite, x, y);
		GameHelper.moveCamera(scene.map, boss != null ? 0 : x, boss != null ? 0 : y);
		TileMap.addObject(hero.sprite);

		// One shot per press, up to maxBullets at once. A shot starts 18 px above the feet, with
		// angle 180 facing left and 0 facing right.
		if (pressed(FIRE) && hero.bullets.size() < hero.maxBullets) {
			hero.bullets.addElement(new Bullet(x, y - 18, hero.facingLeft ? 180 : 0, hero.bulletType));
		}
		// Loops backwards so removeElementAt does not skip the element after a removed one.
		for (int i = hero.bullets.size() - 1; i >= 0; i--) {
			Bullet b = (Bullet) hero.bullets.elementAt(i);
			// Only x is projected, 8 px per frame, and y never changes, so shots fly level.
			b.x = GameHelper.projectCoordinate("x", b.x, b.y, 8, b.angle);
			// Short-circuit order means hitEnemy, and the damage it deals, only runs for shots
			// still in view and not inside a wall.
			if (offView(b) || GameHelper.isTileBlocked(b.x, b.y) || hitEnemy(b)) {
				hero.bullets.removeElementAt(i);
			}
		}

		// 特殊攻击: 光圈每帧变大, 碰到的敌人每帧损失1点
		if (hero.specialAttackCooldown > 0) hero.specialAttackCooldown--;
		// Starts only when no ring is active and the cooldown has reached 0. The cooldown restarts
		// at once, so it counts down while the ring grows.
		if (pressed(DOWN) && !hero.specialAttackActive && hero.specialAttackCooldown == 0) {
			hero.specialAttackActive = true;
			hero.specialAttackCooldown = hero.specialAttackInterval;
		}
		if (hero.specialAttackActive) {
			hero.specialAttackRadius++;
			// The ring's centre is 25 px on the side the hero does not face and 45 px above the
			// feet. Enemies are measured from 14 px above their feet and are hit while the
			// distance is below radius + 14. The backward loop allows hurt to remove an enemy.
			int cx = hero.facingLeft ? x + 25 : x - 25;
			for (int i = scene.enemies.size() - 1; i >= 0; i--) {
				Enemy e = (Enemy) scene.enemies.elementAt(i);
				if (hero.helper.distance(cx, y - 45, GameHelper.getX(e.sprite), GameHelper.getY(e.sprite) - 14) < hero.specialAttackRadius + 14) {
					hurt(e, 1);
				}
			}
			// The radius grows from 1 to 30, so the ring lasts 30 frames and hurts each enemy in
			// reach on every one of them.
			if (hero.specialAttackRadius >= 30) {
				hero.specialAttackActive = false;
				hero.specialAttackRadius = 0;
			}
		}

		for (int i = scene.enemies.size() - 1; i >= 0; i--) {
			updateEnemy((Enemy) scene.enemies.elementAt(i), x);
		}
		if (boss != null) {
			boss.update(hero);
		}

		// A hit gives 11 frames of invulnerability: the ticks count up and the flag clears when
		// the count reaches 11.
		if (hero.invulnerable && ++hero.invulnerableTicks > 10) {
			hero.invulnerable = false;
			hero.invulnerableTicks = 0;
		}
		// Losing all health costs a life and refills health, and with no lives left the score
		// screen is raised. The checks exclude each other in this order, so a death on the frame
		// that clears the stage delays the next stage by one frame.
		if (hero.health <= 0) {
			hero.lives--;
			hero.health = hero.maxHealth;
			if (hero.lives <= 0) {
				ScoreSubmitScreen.active = true;
			}
		} else if (boss != null && boss.health <= 0) {
			ScoreSubmitScreen.active = true;
		} else if (boss == null && scene.enemies.size() == 0) {
			// 过关: 存下一关并载入
			savedStage = stage + 1;
			// Saved before startStage, so a later new game resumes at the next stage.
			GameHelper.saveLongRecord(new StringBuffer(appName).append("duqu").append(0).toString(), savedStage);
			startStage(stage + 1);
		}
	}

	/** 敌人在出生点附近巡逻, 主角在射程内时开火 */
	private void updateEnemy(Enemy e, int heroX) {
		int ex = GameHelper.getX(e.sprite);
		int ey = GameHelper.getY(e.sprite);
		// moveCounter/30 alternates every 30 frames between +1 and -1 px, so an enemy walks 30 px
		// out and back.
		ex += (e.moveCounter++ / 30) % 2 == 0 ? 1 : -1;
		place(e.sprite, ex, ey);
		// The flag is set when the hero is to the enemy's left, turning the enemy toward the hero.
		GameHelper.setFlag(e.sprite, heroX < ex);
		TileMap.addObject(e.sprite);
		// shotCounter only advances while the hero is within range on x, because of the
		// short-circuit. With fireInterval 3 the enemy fires every 30 frames in range.
		if (Math.abs(heroX - ex) < e.range && ++e.shotCounter >= e.fireInterval * 10) {
			e.shotCounter = 0;
			e.bullets.addElement(new Bullet(ex, ey - 14, heroX < ex ? 180 : 0, e.type % Enemy.bulletImages.length));
		}
		for (int j = e.bullets.size() - 1; j >= 0; j--) {
			Bullet b = (Bullet) e.bullets.elementAt(j);
			// Enemy shots move 4 px per frame, half the hero's shot speed.
			b.x = GameHelper.projectCoordinate("x", b.x, b.y, 4, b.angle);
			// While the hero is invulnerable, shots pass through and are removed only when out of
			// view or inside a wall.
			if (!hero.invulnerable && overlaps(hero.sprite, b, Enemy.bulletImages[b.imageIndex])) {
				hero.health -= e.attackPower;
				hero.invulnerable = true;
				e.bullets.removeElementAt(j);
			} else if (offView(b) || GameHelper.isTileBlocked(b.x, b.y)) {
				e.bullets.removeElementAt(j);
			}
		}
	}

	private boolean hitEnemy(Bullet b) {
		// A shot damages at most the first overlapping enemy in list order, and the damage is
		// bulletType + 1.
		for (int i = 0; i < scene.enemies.size(); i++) {
			Enemy e = (Enemy) scene.enemies.elementAt(i);
			if (overlaps(e.sprite, b, hero.bulletImages[hero.bulletType])) {
				hurt(e, hero.bulletType + 1);
				return true;
			}
		}
		return false;
	}

	/** 敌人受伤, 没血时爆炸并计分 */
	private void hurt(Enemy e, int damage) {
		e.hitPoints -= damage;
		if (e.hitPoints <= 0) {
			e.alive = false;
			// The enemy is dropped from the scene and from the TileMap at once. Its explosion is a
			// Bullet with frame 0 in scene.effects, and each kill adds 100 to the total score.
			scene.enemies.removeElement(e);
			TileMap.removeObject(e.sprite);
			scene.effects.addElement(new Bullet(GameHelper.getX(e.sprite), GameHelper.getY(e.sprite), 0, 0));
			hero.kills++;
			ScoreSubmitScreen.totalScore += 100;
		}
	}

	private static boolean overlaps(GameState s, Bullet b, Image img) {
		// getRect is read as left, top, right, bottom. The shot's box is its image size, centred
		// on the shot's point.
		int[] r = GameHelper.getRect(s);
		return GameHelper.rectsIntersect(r[0], r[1], r[2] - r[0], r[3] - r[1], b.x - img.getWidth() / 2, b.y - img.getHeight() / 2, img.getWidth(), img.getHeight());
	}

	private boolean offView(Bullet b) {
		// Only x is tested, with a 20 px margin beyond each side of the camera's view.
		return b.x < scene.map.cameraX - 20 || b.x > scene.map.cameraX + screenWidth + 20;
	}

	private void backToMenu() {
		clearStage();
		// A null scene makes the next PLAY frame build a new game from savedStage.
		scene = null;
		hero = null;
		boss = null;
		pause.paused = false;
		state = MENU;
	}

	/**
	 * Outside the menu, keys only count in play with a scene. The score screen takes keys first
	 * and then the pause menu. Code -6 opens pause at its first item and code -7 is ignored in
	 * play. Any other code sets its game action's bit in both masks.
	 */
	protected synchronized void keyPressed(int code) {
		if (state == MENU) {
			menu.keyPressed(code);
		} else if (state != PLAY || scene == null) {
			return;
		} else if (ScoreSubmitScreen.active) {
			scoreScreen.handleCommand(code);
			if (!ScoreSubmitScreen.active) {
				backToMenu();
			}
		} else if (pause.paused) {
			pauseKey(code);
		} else if (code == -6) {
			pause.paused = true;
			pause.selectedIndex = 0;
		} else if (code != -7) {
			heldKeys |= 1 << getGameAction(code);
			pressedKeys |= 1 << getGameAction(code);
		}
	}

	protected synchronized void keyReleased(int code) {
		if (state == MENU) {
			menu.keyReleased(code);
		} else if (code != -6 && code != -7) {
			// A release clears only heldKeys. pressedKeys keeps the press until the frame ends, so
			// a tap shorter than one frame still registers.
			heldKeys &= ~(1 << getGameAction(code));
		}
	}

	/** 暂停菜单: 继续游戏, 游戏设置, 游戏帮助, 返回菜单, 退出游戏 */
	private void pauseKey(int code) {
		// While help or options is open, -6 or -7 closes it, left or right toggles music only in
		// options, and every other key is swallowed.
		if (pause.showHelp || pause.showOptions) {
			if (code == -6 || code == -7) {
				pause.showHelp = false;
				pause.showOptions = false;
			} else if (pause.showOptions && (getGameAction(code) == LEFT || getGameAction(code) == RIGHT)) {
				musicEnabled = !musicEnabled;
			}
			return;
		}
		if (code == -7) {
			pause.paused = false;
			return;
		}
		int n = pause.menuLabels.length;
		// -6 acts as FIRE and chooses the highlighted item.
		int action = code == -6 ? FIRE : getGameAction(code);
		if (action == UP) {
			// Adding n before subtracting keeps the index from going negative: with n 5, step 1
			// and index 0 the result is 4.
			pause.selectedIndex = (pause.selectedIndex + n - pause.itemStep) % n;
		} else if (action == DOWN) {
			pause.selectedIndex = (pause.selectedIndex + pause.itemStep) % n;
		} else if (action == FIRE) {
			switch (pause.selectedIndex) {
			case 0:
				pause.paused = false;
				break;
			case 1:
				pause.showOptions = true;
				break;
			case 2:
				// The help text is read once and cached in pause.texts.
				if (!pause.loaded) {
					pause.texts = pause.helper.readLines("/bangzhu");
					pause.loaded = true;
				}
				pause.showHelp = true;
				break;
			case 3:
				backToMenu();
				break;
			case 4:
				state = LEAVE;
				break;
			}
		}
	}

	protected synchronized void paint(Graphics g) {
		// Each paint first clears the whole screen to black.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (state) {
		case LOGO:
			for (int i = 0; i < 2; i++) {
				Image logo = logoScreen.logos[i];
				if (logo != null) {
					GameHelper.drawImageAt(g, logo, (screenWidth - logo.getWidth()) / 2, screenHeight * (i + 1) / 3 - logo.getHeight() / 2);
				}
			}
			break;
		case MENU:
			menu.paint(g);
			break;
		case PLAY:
			if (scene == null) {
				break;
			}
			scene.paintScene(g);
			if (boss != null) {
				boss.draw(g);
			}
			hero.drawScene(g, scene);
			g.setClip(0, 0, screenWidth, screenHeight);
			if (revealing) {
				// revealing stays true while drawTransition returns true.
				revealing = ScreenTransition.drawTransition(g, null, true, 2);
			}
			if (pause.paused) {
				paintPause(g);
			}
			// Drawn last, so it covers the scene and the pause menu.
			scoreScreen.paintScreen(g);
			break;
		}
	}

	private void paintPause(Graphics g) {
		GameHelper.drawColoredRect(g, 0, true, 0, 0, screenWidth, screenHeight);
		if (pause.logo != null) {
			GameHelper.drawImageAt(g, pause.logo, (screenWidth - pause.logo.getWidth()) / 2, 10 + pause.logoOffset);
		}
		int top = screenHeight / 3;
		if (pause.showHelp) {
			// The wrap width in characters is the screen width less 20, divided by the width of
			// one character.
			pause.helper.drawWrappedText(g, pause.texts, 0, 0, screenWidth / 2, top, "小", (screenWidth - 20) / GameHelper.measureText("单", "小", "宽"));
		} else if (pause.showOptions) {
			String text = "游戏音乐:" + (musicEnabled ? "开" : "关");
			GameHelper.drawText(g, text, 0xFFFFFF, (screenWidth - GameHelper.measureText(text, "中", "宽")) / 2, top, "中");
		} else {
			for (int i = 0; i < pause.menuLabels.length; i++) {
				String text = pause.menuLabels[i];
				// The selected item is red and the others are white. Rows are spaced by the text
				// height plus 4.
				GameHelper.drawText(g, text, i == pause.selectedIndex ? 0xFF0000 : 0xFFFFFF, (screenWidth - GameHelper.measureText(text, "中", "宽")) / 2, top + i * (GameHelper.measureText(text, "中", "高") + 4), "中");
			}
		}
	}

	protected void showNotify() {
		// suspended tracks whether the canvas is shown.
		suspended = false;
	}

	protected void hideNotify() {
		suspended = true;
	}
}
