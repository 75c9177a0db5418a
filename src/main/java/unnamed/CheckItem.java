/*
 * A widget that adds only a public checked flag to its base.
 */
package unnamed;

/** 可勾选的控件 */
public class CheckItem extends Widget {
	public boolean checked;
}
