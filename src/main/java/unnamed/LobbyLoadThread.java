/*
 * Reloads the lobby's rooms on its own thread, then swaps the rebuilt list into the screen's
 * children where the old list stood and selects its first row.
 */
package unnamed;

/** 大厅翻页时在后台重新加载列表 */
final class LobbyLoadThread extends Thread {
	private LobbyScreen screen;

	LobbyLoadThread(LobbyScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		ListView old = screen.list;
		screen.rooms = null;
		LobbyScreen.reloadData(screen);
		LobbyScreen.rebuildItems(screen);
		screen.list.listener = screen;
		screen.children.setElementAt(screen.list, screen.children.indexOf(old));
		screen.list.setSelectedIndex(0);
	}
}
