package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G10: 退出游戏 asks first; 返回 closes the question, 确定 ends the MIDlet. */
public class ExitTest {
	@Test
	public void exitAsksThenEnds() {
		Phone phone = Game.start();
		Object menu = Phone.field(Game.canvas, "menu");
		Phone.press(-3); // from 游戏开始 back to the last entry, 退出游戏
		Phone.press(-5);
		assertEquals(Boolean.TRUE, Phone.field(menu, "exitConfirmOpen"));
		Phone.press(-7);
		assertEquals(Boolean.FALSE, Phone.field(menu, "exitConfirmOpen"));
		Phone.press(-5);
		Phone.press(-6);
		assertTrue(Phone.waitFor(() -> !Game.canvas.running));
		assertFalse(GameCanvas.openChannelOnExit);
		assertTrue(phone.requests.isEmpty());
	}
}
