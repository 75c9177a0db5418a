package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** P1, P2, P3, P5: MainMidlet's lobby against the platform stand-in. */
public class LobbyTest {
	static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		Platform.start();
		phone = Phone.start("unnamed.MainMidlet");
		// Both checks are needed: screens[0] can still be null, or a lobby with no rooms, until
		// the first page has loaded; waitFor's result is ignored, so a lobby that never fills
		// shows up in the tests' own asserts.
		Phone.waitFor(() -> lobby() != null && lobby().rooms.size() == 10);
	}

	@AfterClass
	public static void stop() {
		Platform.stop();
	}

	static LobbyScreen lobby() {
		return (LobbyScreen) GameManager.screens[0];
	}

	static SelectionMenu menu(int row) {
		Button item = (Button) lobby().list.items.elementAt(row);
		// Each row is either an ImageListItem or a TextListItem, and each keeps its text in
		// textBlock; any other row type fails the cast.
		return item instanceof ImageListItem ? ((ImageListItem) item).textBlock : ((TextListItem) item).textBlock;
	}

	/** Scrolls the list to the top, then taps an entry of a row's menu dy pixels below its top, where the list and the menu last painted it. */
	static void tap(int row, Button entry, int dy) {
		// A drag from an earlier test may have scrolled the list, so it goes back to the top and
		// the sleep gives it time to paint again before the offsets are read.
		lobby().list.scrollY = 0;
		Phone.sleep(300);
		ListView list = lobby().list;
		SelectionMenu menu = menu(row);
		// The x coordinate is the list's origin, plus the menu's, plus the entry's own, plus half
		// its width, which is the entry's centre; y adds each container's top padding, subtracts
		// its scroll offset, then adds dy within the entry.
		Phone.tap(list.viewX + menu.viewX + entry.posX + entry.width / 2,
				list.viewY + list.topPad - list.scrollY + menu.viewY + menu.topPad - menu.scrollY + entry.posY + dy);
	}

	static GameEntry room(int i) {
		return (GameEntry) lobby().rooms.elementAt(i);
	}

	@Test
	public void lobbyListsAPageOfGamesWithTheFirstLogoAndAPagingRow() {
		assertEquals(10, lobby().rooms.size());
		// Ten game rows plus the paging row make eleven.
		assertEquals(11, lobby().list.items.size());
		ImageListItem first = (ImageListItem) lobby().list.items.elementAt(0);
		assertEquals(60, first.icon.getWidth()); // the logo the server serves
		assertEquals(room(0).name, ((Button) first.textBlock.items.elementAt(0)).text);
		assertEquals(room(1).name, ((Button) menu(1).items.elementAt(0)).text);
		assertEquals("有" + room(1).playerCount + "人在玩", ((Button) menu(1).items.elementAt(1)).text);
		assertEquals("下载", ((Button) menu(1).listItems.elementAt(0)).text);
		Button paging = (Button) lobby().list.items.lastElement();
		assertEquals(1, paging.style);
		// The paging row shows the total game count and the current page: 25 games at ten per page
		// is page 1 of 3.
		assertEquals("共25款  第1页", ((Button) menu(10).items.elementAt(0)).text);
	}

	@Test
	public void downloadOpensTheGamesAddressFromATapOrSelect() {
		// requests is shared with the other tests, so only this test's addresses are counted.
		phone.requests.clear();
		Button download = (Button) menu(1).listItems.elementAt(0);
		tap(1, download, download.height / 2);
		String address = GameManager.downloadBase + room(1).roomId;
		assertTrue(Phone.waitFor(() -> !phone.requests.isEmpty()));
		assertEquals(address, phone.requests.get(0));
		// The download base comes from the platform.server property that Platform.start set.
		assertTrue(address.startsWith(System.getProperty("platform.server") + "download?id="));
		// The download entry is still the focus after the tap, so select (-5) opens the same
		// address a second time.
		Phone.press(-5);
		assertTrue(Phone.waitFor(() -> phone.requests.size() == 2));
		assertEquals(address, phone.requests.get(1));
		// the menu's top padding is part of where it painted the entry
		tap(1, download, download.height - 2);
		assertTrue(Phone.waitFor(() -> phone.requests.size() == 3));
	}

	/** Down to the paging row, right to 下一页 (entry 1) or stay on 上一页 (0), then select. */
	static void page(int entry) {
		ListView old = lobby().list;
		// Steps down until the last row, the paging row, is selected; the limit of 15 presses
		// keeps the loop finite, and the assert below fails if the row was never reached.
		for (int i = 0; i < 15 && old.selIdx != old.items.size() - 1; i++) {
			Phone.press(-2);
		}
		if (entry == 1) {
			Phone.press(-4);
		}
		assertEquals(entry, menu(10).selIdx);
		Phone.press(-5);
		// Paging builds a new ListView, so the test waits for a different list object that is also
		// in the lobby's children.
		assertTrue(Phone.waitFor(() -> lobby().list != old && lobby().children.contains(lobby().list))); // LobbyLoadThread
		assertEquals(0, lobby().list.selIdx);
	}

	@Test
	public void pagingReloadsTheListInTheBackground() {
		page(1);
		// Page 2 starts with the eleventh game.
		assertEquals("1011", room(0).roomId);
		assertEquals("共25款  第2页", ((Button) menu(10).items.elementAt(0)).text);
		// Paging back restores page 1, which the other tests expect from the shared lobby.
		page(0);
		assertEquals("1001", room(0).roomId);
	}

	@Test
	public void tapSelectsARowAndADragScrollsTheList() {
		phone.requests.clear();
		Button name = (Button) menu(2).items.elementAt(0);
		tap(2, name, name.height / 2);
		assertTrue(Phone.waitFor(() -> lobby().list.selIdx == 2));
		// Tapping a name only moves the selection; no address is requested.
		assertTrue(phone.requests.isEmpty());
		// Dragging upward from y 250 to 100 moves the content up, so scrollY must grow above 0.
		Phone.drag(100, 250, 100, 100);
		assertTrue(Phone.waitFor(() -> lobby().list.scrollY > 0));
	}
}
