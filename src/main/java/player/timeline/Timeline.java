/*
 * Answers queries about which node of a doubly linked list covers a given time. head acts as a
 * moving cursor: both query methods walk it backward or forward from wherever the last query left
 * it, and leave it on the node where they stopped. The walks assume nodes sorted by start with no
 * overlaps.
 */
package player.timeline;

/**
 * 时间轴
 */
public class Timeline {

    private final String name;
    private TimelineNode head;

    /**
     * 构造
     *
     * @param name 时间轴名称
     * @param head 链表头节点
     */
    public Timeline(String name, TimelineNode head) {
        this.name = name;
        this.head = head;
    }

    /**
     * 获取time到下一个节点边界的时间
     *
     * @param time 时间
     * @return 到下一个边界的时间, 最大为20, 不存在返回-1
     */
    public long getTimeToNext(long time) {
        if (head == null) {
            return -1;
        }
        long endTime;
        // Before the cursor: step back until time falls inside or after a node. With nodes [10,15)
        // and [20,30) and the cursor on the second, time 17 gives 20 - 17 = 3, and time 12 gives
        // 15 - 12 = 3.
        if (time < head.getStart()) {
            do {
                endTime = head.getStart();
                if (head.isFirst()) {
                    break;
                }
                head = head.getPrev();
                if (time >= head.getEnd()) {
                    break;
                }
                endTime = head.getEnd();
            } while (time < head.getStart());
        } else if (time < head.getEnd()) {
            endTime = head.getEnd();
        } else {
            // Past the cursor: walk forward to the first node that starts after time or contains
            // it; reaching the last node leaves -1.
            endTime = -1;
            while (true) {
                if (head.isLast()) {
                    break;
                }
                head = head.getNext();
                if (time < head.getStart()) {
                    endTime = head.getStart();
                    break;
                }
                if (time < head.getEnd()) {
                    endTime = head.getEnd();
                    break;
                }
            }
        }
        return endTime >= time ? Math.min(20, endTime - time) : -1;
    }

    /**
     * 获取time所在的节点
     *
     * @param time 时间
     * @return time所在的节点, 不存在返回null
     */
    public TimelineNode findNode(long time) {
        if (head == null) {
            return null;
        }
        if (time < head.getStart()) {
            while (true) {
                if (head.isFirst()) {
                    return null;
                }
                head = head.getPrev();
                if (time >= head.getEnd()) {
                    return null;
                } else if (time >= head.getStart()) {
                    return head;
                }
            }
        } else if (time < head.getEnd()) {
            return head;
        }
        // Start is inclusive and end exclusive, so a time in a gap, before the first node or at or
        // after the last end gives null.
        while (true) {
            if (head.isLast()) {
                return null;
            }
            head = head.getNext();
            if (time < head.getStart()) {
                return null;
            } else if (time < head.getEnd()) {
                return head;
            }
        }
    }

    /**
     * 获取时间轴名称
     *
     * @return 时间轴名称
     */
    public String getName() {
        return name;
    }
}
