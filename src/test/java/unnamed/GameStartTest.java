package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void gameCanvasIsOnTheDisplay() {
		Phone.start("unnamed.GameMIDlet");
		Phone.sleep(500);
		assertTrue(Phone.current() instanceof GameCanvas);
	}
}
