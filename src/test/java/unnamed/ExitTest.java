package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G10: 退出游戏 asks first; 返回 closes the question, 确定 ends the MIDlet. */
public class ExitTest {
	@Test
	public void exitAsksThenEnds() {
		Phone phone = Phone.start("unnamed.GameMIDlet");
		Phone.sleep(500);
		GameCanvas canvas = (GameCanvas) Phone.current();
		Phone.press(-4);
		Phone.press(-3); // from 游戏开始 back to the last entry, 退出游戏
		Phone.press(-5);
		Phone.press(-7);
		assertEquals(GameCanvas.MENU, GameCanvas.state);
		Phone.press(-5);
		Phone.press(-6);
		assertFalse(canvas.running);
		assertFalse(GameCanvas.exitRequested);
		assertTrue(phone.requests.isEmpty());
	}
}
