/*
 * Result value returned by the play queue's editing and moving methods, with flags for
 * current-item and list-content changes.
 */
package com.prisario.mediaplayer.player.module;

public class QueueResult {
    /**
     * 执行不成功结果
     */
    public static final QueueResult EMPTY = new QueueResult();
    /**
     * 数据是否发生变化
     */
    private boolean dataChanged;
    /**
     * 队列是否发生变化
     */
    private boolean queueChanged;
    /**
     * 结果是否成功
     */
    private boolean succeed;

    public static QueueResult of(boolean dataChange, boolean queueChange) {
        QueueResult res = new QueueResult();
        // Results from of always succeed, while EMPTY keeps succeed and both flags false, so
        // callers can tell a no-op result from a failed call.
        res.succeed = true;
        res.dataChanged = dataChange;
        res.queueChanged = queueChange;
        return res;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public boolean isQueueChanged() {
        return queueChanged;
    }

    public boolean isSucceed() {
        return succeed;
    }

    @Override
    public String toString() {
        return "QueueResult{" +
                "succeed=" + succeed +
                ", dataChanged=" + dataChanged +
                ", queueChanged=" + queueChanged +
                '}';
    }
}
