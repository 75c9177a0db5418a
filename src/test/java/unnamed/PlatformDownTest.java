package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** P6: with the server down the lobby shows the placeholder row and the popup; a key closes the popup. P4 for MainMidlet alone: 返回游戏 ends it. */
public class PlatformDownTest {
	@Test
	public void serverDownShowsThePlaceholderAndThePopupAndBackEndsMainMidlet() throws Exception {
		Platform.down();
		Phone.start("unnamed.MainMidlet");
		Phone.waitFor(() -> GameManager.screens[1] != null);
		LobbyScreen lobby = (LobbyScreen) GameManager.screens[0];
		assertEquals(0, lobby.rooms.size());
		assertEquals(1, lobby.list.items.size());
		assertEquals(2, ((Button) lobby.list.items.elementAt(0)).style);
		FramedPanel popup = (FramedPanel) GameManager.screens[1];
		SelectionMenu message = (SelectionMenu) popup.children.elementAt(0);
		assertEquals("无法连接服务器", ((Button) message.items.elementAt(0)).text);

		Phone.press(-5);
		assertTrue(Phone.waitFor(() -> GameManager.screens[1] == null));
		assertTrue(lobby == GameManager.screens[0]);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);

		Phone.press(-7);
		assertTrue(Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet))); // the host's launcher is back
	}
}
