/*
 * Callback through which a control reports an event code to its owner.
 */
package unnamed;

/** 控件事件监听器 */
public interface Listener {
	void onEvent(Object control, int eventCode);
}
