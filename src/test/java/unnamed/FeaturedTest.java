package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

/** G7 and P4: 精品推荐 opens the lobby over the game; 返回游戏, by key or by a tap, comes back to the menu. */
public class FeaturedTest {
	@AfterClass
	public static void stop() {
		Platform.stop();
	}

	@Test
	public void featuredOpensTheLobbyAndBackReturnsToTheGame() throws Exception {
		Platform.start();
		Game.start();
		assertTrue(GameManager.data != null);
		Phone.press(-4);
		Phone.press(-4);
		Phone.press(-5); // 精品推荐
		assertTrue(Phone.waitFor(() -> GameManager.screens[0] != null && ((LobbyScreen) GameManager.screens[0]).rooms.size() == 10));
		assertTrue(Phone.current() instanceof engine.base.GameCanvas);
		assertTrue(GameCanvas.suspended);

		Phone.press(-7);
		assertTrue(Phone.waitFor(() -> Phone.current() == Game.canvas));
		assertTrue(engine.base.GameCanvas.stopped);
		assertFalse(GameCanvas.suspended);
		assertEquals(GameCanvas.MENU, GameCanvas.state);

		Phone.press(-5); // again, and back with a tap on 返回游戏
		assertTrue(Phone.waitFor(() -> Phone.current() instanceof engine.base.GameCanvas));
		Phone.tap(GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 10);
		assertTrue(Phone.waitFor(() -> Phone.current() == Game.canvas));
	}
}
