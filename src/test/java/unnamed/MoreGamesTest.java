package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/** G11: 更多游戏 asks to visit the game channel; 确定 opens its address and ends. */
public class MoreGamesTest {
	@Test
	public void moreGamesOpensTheChannelAndEnds() {
		System.setProperty("game.channel", "localhost:9/channel");
		Phone phone = Phone.start("unnamed.GameMIDlet");
		Phone.sleep(500);
		GameCanvas canvas = (GameCanvas) Phone.current();
		Phone.press(-4);
		Phone.press(-4);
		Phone.press(-5);
		assertTrue(canvas.running);
		Phone.press(-6);
		assertTrue(GameCanvas.exitRequested);
		assertFalse(canvas.running);
		assertEquals(Collections.singletonList("http://localhost:9/channel"), phone.requests);
	}
}
