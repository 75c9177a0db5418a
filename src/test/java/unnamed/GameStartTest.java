package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G1: GameMIDlet puts its canvas on the whole screen; a high screen goes straight to the menu. */
public class GameStartTest {
	@Test
	public void gameCanvasFillsTheScreenAndShowsTheMenu() {
		Phone.start("unnamed.GameMIDlet");
		long started = System.currentTimeMillis();
		assertTrue(Phone.waitFor(() -> Phone.current() instanceof GameCanvas && GameCanvas.state == GameCanvas.MENU));
		assertTrue(System.currentTimeMillis() - started < 2000); // no logo screen
		assertEquals(240, GameCanvas.screenWidth);
		assertEquals(320, GameCanvas.screenHeight);
	}
}
