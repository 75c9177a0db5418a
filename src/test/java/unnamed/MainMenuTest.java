/*
 * Starts GameMIDlet once for the class and reads its canvas's private menu by reflection, then
 * drives the menu with the key codes the host sends: -3 and -4 step left and right, -5 selects, -6
 * and -7 are the soft keys. Every check reads the menu's private fields (selection, panel state,
 * flags, panel lines) by reflection. The tests share one menu in whatever state the previous test
 * left it, so they work from the current selection rather than a fixed start. The last test skips
 * the key presses and calls the help reader directly on a file it writes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** G2, G8, G9: the main menu of GameMIDlet, driven by keys as the host sends them. */
public class MainMenuTest {
	static MainMenu menu;

	@BeforeClass
	public static void start() {
		Game.start(); // its first key only starts the menu
		menu = (MainMenu) Phone.field(Game.canvas, "menu");
	}

	static int selected() {
		return ((Integer) Phone.field(menu, "selectedIndex")).intValue();
	}

	/** Steps right to the entry, then selects it. */
	static void open(int index) {
		// Only right presses are used; wrapping brings any start index round to the target.
		while (selected() != index) {
			Phone.press(-4);
		}
		Phone.press(-5);
		Phone.waitFor(() -> Phone.field(menu, "panelState").equals(1)); // the panel opens over eight frames
	}

	static boolean flag(String name) {
		return ((Boolean) Phone.field(menu, name)).booleanValue();
	}

	@Test
	public void leftAndRightStepThroughTheSevenEntriesAndWrap() {
		int start = selected();
		Phone.press(-4);
		// Seven entries that wrap: from 6, one step right gives (6 + 1) % 7 = 0.
		assertEquals((start + 1) % 7, selected());
		Phone.press(-3);
		Phone.press(-3);
		// Two steps left from start + 1 end at start - 1; adding 6 instead of subtracting 1 keeps
		// the value from going negative, so start 0 gives 6.
		assertEquals((start + 6) % 7, selected());
	}

	@Test
	public void settingsPanelTurnsTheMusicOffAndOn() {
		open(3);
		assertTrue(flag("musicPanelOpen"));
		boolean before = GameCanvas.musicEnabled;
		Phone.press(-3);
		assertEquals(!before, GameCanvas.musicEnabled);
		Phone.press(-4);
		assertEquals(before, GameCanvas.musicEnabled);
		Phone.press(-7);
		assertTrue(Phone.waitFor(() -> !flag("musicPanelOpen")));
	}

	@Test
	public void helpShowsTheHelpFileAndAboutItsOwnLines() {
		open(4);
		assertTrue(flag("panelOpen"));
		String[] help = (String[]) Phone.field(menu, "panelLines");
		assertEquals(8, help.length);
		assertTrue(help[0].startsWith("左右键"));
		Phone.press(-6);
		assertTrue(Phone.waitFor(() -> !flag("panelOpen")));

		open(5);
		String[] about = (String[]) Phone.field(menu, "panelLines");
		assertEquals(8, about.length);
		assertFalse(about[0].equals(help[0]));
		Phone.press(-7);
		assertTrue(Phone.waitFor(() -> !flag("panelOpen")));
	}

	@Test
	public void helpTextThatFillsTheBufferAndEndsInACarriageReturnReadsItsLines() throws Exception {
		byte[] text = new byte[3 + 2048]; // a byte order mark, then a full buffer
		Arrays.fill(text, (byte) 'a');
		// Bytes 3 to 12 are the ten 'a' that the assert expects as the line, ended by the CR LF at
		// 13 and 14; the last byte of the 2051 is a lone CR.
		text[13] = 13;
		text[14] = 10;
		text[text.length - 1] = 13;
		// It is written into the test classes output folder so that readLines can reach it by the
		// resource path /full.txt.
		Files.write(Paths.get("target/test-classes/full.txt"), text);
		String[] lines = menu.helper.readLines("/full.txt");
		assertEquals(1, lines.length);
		assertEquals("aaaaaaaaaa", lines[0]);
	}
}
