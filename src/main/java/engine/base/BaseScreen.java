/*
 * Abstract screen whose refresh hands tick the milliseconds since the previous refresh, 0 on the
 * first call, then moves state from -1 to 0.
 */
package engine.base;

/** 界面的最底层基类 */
public abstract class BaseScreen {

	/** -1 表示尚未刷新过, 首次刷新后为 0 */
	public int state = -1;

	private long lastRefresh = 0;

	/** elapsed 为距上次刷新的毫秒数 */
	public abstract void tick(int elapsed);

	public void refresh() {
		long now = System.currentTimeMillis();
		tick(lastRefresh == 0 ? 0 : (int) (now - lastRefresh));
		lastRefresh = now;
		if (state == -1) state = 0;
	}
}
