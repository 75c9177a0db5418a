package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** P4 for the platform alone: 返回游戏 ends MainMidlet. */
public class MainMidletBackTest {
	@Test
	public void backEndsMainMidlet() throws Exception {
		Platform.down();
		Phone.start("unnamed.MainMidlet");
		Phone.sleep(1000);
		Phone.press(-5); // closes the popup
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
		Phone.press(-7);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet); // the host's launcher is back
	}
}
