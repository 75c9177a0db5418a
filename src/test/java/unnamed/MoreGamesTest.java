package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/** G11: 更多游戏 asks to visit the game channel; 确定 opens its address and ends. */
public class MoreGamesTest {
	@Test
	public void moreGamesOpensTheChannelAndEnds() {
		System.setProperty("game.channel", "localhost:9/channel");
		Phone phone = Game.start();
		Phone.press(-4);
		Phone.press(-5);
		assertTrue(Game.canvas.running);
		Phone.press(-6);
		assertTrue(GameCanvas.openChannelOnExit);
		assertTrue(Phone.waitFor(() -> phone.requests.equals(Collections.singletonList("http://localhost:9/channel"))));
		assertFalse(Game.canvas.running);
	}
}
