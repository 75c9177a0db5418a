package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** P6: with the server down the lobby shows the placeholder row and the popup; a key closes the popup. */
public class PlatformDownTest {
	@Test
	public void serverDownShowsThePlaceholderAndThePopup() throws Exception {
		Platform.down();
		Phone.start("unnamed.MainMidlet");
		Phone.sleep(1000);
		LobbyScreen lobby = (LobbyScreen) GameManager.cache[0];
		assertEquals(0, lobby.rooms.size());
		assertEquals(1, lobby.list.items.size());
		assertEquals(2, ((Button) lobby.list.items.elementAt(0)).style);
		FramedPanel popup = (FramedPanel) GameManager.cache[1];
		SelectionMenu message = (SelectionMenu) popup.children.elementAt(0);
		assertEquals("无法连接服务器", ((Button) message.items.elementAt(0)).text);

		Phone.press(-5);
		assertNull(GameManager.cache[1]);
		assertTrue(lobby == GameManager.cache[0]);
	}
}
