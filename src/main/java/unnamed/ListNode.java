package unnamed;

/**
 * 节点类
 *
 */
public abstract class ListNode {

	/** 前一个节点 */
	public ListNode prev = null;

	/** 下一个节点 */
	public ListNode next = null;
}
