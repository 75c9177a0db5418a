package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G1 on a wide screen: the logo screen, then the menu. */
public class LogoScreenTest {
	@Test
	public void wideScreenShowsTheLogoThenTheMenu() {
		Phone.start("unnamed.GameMIDlet", 320, 240);
		assertTrue(GameCanvas.wideLayout);
		assertEquals(GameCanvas.LOGO, GameCanvas.state);
		assertTrue(Phone.waitFor(() -> GameCanvas.state == GameCanvas.MENU));
	}
}
