package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G1: GameMIDlet puts its canvas on the whole screen; a high screen goes straight to the menu. */
public class GameStartTest {
	@Test
	public void gameCanvasFillsTheScreenAndShowsTheMenu() {
		Phone.start("unnamed.GameMIDlet");
		Phone.sleep(500);
		assertTrue(Phone.current() instanceof GameCanvas);
		assertEquals(240, GameCanvas.screenWidth);
		assertEquals(320, GameCanvas.screenHeight);
		assertFalse(GameCanvas.wideLayout);
		assertEquals(GameCanvas.MENU, GameCanvas.state);
	}
}
