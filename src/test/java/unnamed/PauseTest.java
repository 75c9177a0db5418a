package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G5: the left soft key in play opens the pause menu; each entry does what it says. */
public class PauseTest {
	@Test
	public void pauseMenuEntries() {
		Game.start();
		Game.newGame(1);
		GameCanvas canvas = Game.canvas;
		MenuData pause = (MenuData) Phone.field(canvas, "pause");

		Game.key(-6);
		assertTrue(pause.paused);
		int x = Game.heroX();
		canvas.keyPressed(-4);
		Game.frames(5);
		canvas.keyReleased(-4);
		assertEquals(x, Game.heroX()); // nothing moves while paused
		Game.key(-5); // 继续游戏
		assertFalse(pause.paused);

		Game.key(-6);
		Game.key(-2);
		Game.key(-5); // 游戏设置
		assertTrue(pause.showOptions);
		boolean music = GameCanvas.musicEnabled;
		Game.key(-3);
		assertEquals(!music, GameCanvas.musicEnabled);
		Game.key(-6);
		assertFalse(pause.showOptions);

		Game.key(-2);
		Game.key(-5); // 游戏帮助
		assertTrue(pause.showHelp);
		assertEquals(8, pause.texts.length);
		Game.key(-7);

		Game.key(-2);
		Game.key(-5); // 返回菜单
		assertEquals(GameCanvas.MENU, GameCanvas.state);
		assertNull(canvas.scene);

		Game.newGame(1);
		Game.key(-6);
		Game.key(-1); // up from 继续游戏 wraps to 退出游戏
		Game.key(-5);
		Game.frames(1);
		assertFalse(canvas.running);
	}
}
