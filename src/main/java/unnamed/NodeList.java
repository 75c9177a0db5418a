/*
 * Keeps an intrusive doubly linked list: the prev and next links live in the ListNode objects
 * themselves, and the list holds only head and tail. Both inserting methods first remove a node
 * that contains reports as linked, and remove clears the node's links so contains then reports it
 * as free.
 */
package unnamed;

/**
 * 链表类
 *
 */
public final class NodeList
{
    /**链表头部节点*/
    private ListNode head = null; 

    private ListNode tail = null;

    /**
     * 构造函数
     */
    public NodeList()
    {
    }

    /**
     * 返回链表头部节点
     *
     * @return ListNode 链表头部节点
     */
    public final ListNode getHead()
    {
        return this.head;
    }

    /**
     * 判断节点node是否在当前链表中
     */
    public final boolean contains(ListNode node)
    {
        // Membership is judged from the node's own links: a lone head or tail has none, and any
        // other linked node has at least one.
        if (this.head == node || this.tail == node) return true;
        
        return (node.prev != null || node.next != null);
    }

    /**
     * 从链表中删除节点
     */
    public final void remove(ListNode node)
    {
        if (this.head == null)
        {
            throw new RuntimeException("链表是空的，不能删除节点：" + node);
        }
        // The tail moves back before relinking, while node.prev is still set.
        if (node == this.tail)
        {
            this.tail = this.tail.prev;
        }
        ListNode n = this.head;
        // Removing the head makes the next node the head; otherwise n keeps the old head, which is
        // written back unchanged.
        if (n != node)
        {
            node.prev.next = node.next;
            if (node.next != null)
            {
                node.next.prev = node.prev;
            }
        }
        else
        {
            n = node.next;
            if (node.next != null)
            {
                node.next.prev = null;
            }
        }
        node.prev = null;
        node.next = null;

        this.head = n;
    }

    /**
     * 在链表尾添加一个节点
     */
    public final void append2(ListNode node)
    {
        // Unlinking first keeps a re-appended node from staying linked at its old place.
        if (contains(node))
        {
            remove(node);
        }

        if (this.tail != null)
        {
            //如果说这个时候尾部不为空，也就是说目前这个链表是不为空的。
            //这个时候把当前节点的前向指针指向链表的尾部。
            ListNode oldTail = this.tail;
            node.prev = oldTail;
            node.next = oldTail.next;
            if (oldTail.next != null)
                oldTail.next.prev = node;
            oldTail.next = node;
            this.tail = node;
        }
        else
        {
            this.tail = this.head = node;
        }
    }

    /**
     * 在目的位置前插入一个节点
     */
    public final void insertBefore(ListNode target, ListNode node)
    {
        if (contains(node))
        {
            remove(node);
        }

        if (target == null)
        {
            throw new RuntimeException("不能在空节点前插入节点！");
        }
        node.prev = target.prev;
        node.next = target;
        if (target.prev != null)
        {
            target.prev.next = node;
        }
        target.prev = node;
        // Only the head may need updating; the tail never changes because the node lands before an
        // existing one.
        if (target == this.head)
        {
            this.head = node;
        }
    }

    /**
     * 清楚链表中的所有内容
     */
    public final void clear()
    {
        ListNode node = this.head;

        // Each remove takes the current head, so the loop ends once head becomes null.
        while (node != null)
        {
            remove(node);
            node = this.head;
        }
        this.tail = null;
    }
}
