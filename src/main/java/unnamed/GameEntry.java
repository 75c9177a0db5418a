/*
 * Data for one lobby game, filled from a tab-separated line of the server's reply.
 */
package unnamed;

/** 大厅里的一款游戏 */
public final class GameEntry {
	public String roomId;
	/** 游戏名 */
	public String name;
	public int playerCount;
	public String imageUrl;
}
