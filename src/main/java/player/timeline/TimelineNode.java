/*
 * One entry of a doubly linked timeline: a piece of text with a start and end time, plus links to
 * its neighbours. The setters do no linking of their own. getFirst follows prev and getLast
 * follows next, so each pair of neighbours must be linked both ways for these methods and toString
 * to see the same list.
 */
package player.timeline;

/**
 * 时间轴节点类
 */
public class TimelineNode {
    // 当前时间节点对应的文本信息，一般为一句歌词
    private String text;
    // 该文本信息的开始时间和结束时间
    private long start, end;
    // 双向链表，前一个节点和后一个节点
    private TimelineNode prev, next;

    public TimelineNode getLast() {
        TimelineNode node = this;
        while (true) {
            if (node.next == null) {
                return node;
            } else {
                node = node.next;
            }
        }
    }

    public TimelineNode getFirst() {
        TimelineNode node = this;
        while (true) {
            if (node.prev == null) {
                return node;
            } else {
                node = node.prev;
            }
        }
    }

    @Override
    public String toString() {
        // Rewinding to the first node before printing means that any node prints the whole list,
        // one line per node in the form start - end - text.
        TimelineNode node = this;
        while (true) {
            if (node.prev == null) {
                break;
            }
            node = node.prev;
        }
        StringBuilder info = new StringBuilder();
        do {
            info.append(node.start).append(" - ").append(node.end).append(" - ").append(node.text).append("\n");
            node = node.next;
        } while (node != null);
        return info.toString();
    }

    /**
     * 获取参数end
     *
     * @return end 该字幕节点的结束时间
     */
    public long getEnd() {
        return end;
    }

    /**
     * 获取参数next
     *
     * @return next 该字幕节点的下一个节点
     */
    public TimelineNode getNext() {
        return next;
    }

    /**
     * 获取参数prev
     *
     * @return prev 该字幕节点的上一个节点
     */
    public TimelineNode getPrev() {
        return prev;
    }

    /**
     * 获取参数start
     *
     * @return start 该字幕节点的开始时间
     */
    public long getStart() {
        return start;
    }

    /**
     * 获取参数text
     *
     * @return text 该字幕节点的字幕文本
     */
    public String getText() {
        return text;
    }

    public boolean isSingle() {
        return prev == null && next == null;
    }

    public boolean isFirst() {
        return prev == null;
    }

    public boolean isLast() {
        return next == null;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setNext(TimelineNode next) {
        this.next = next;
    }

    public void setPrev(TimelineNode prev) {
        this.prev = prev;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setText(String text) {
        // Only one trailing newline is removed, so "a\n\n" keeps one; text must not be null, since
        // endsWith is called on it.
        this.text = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
    }
}
