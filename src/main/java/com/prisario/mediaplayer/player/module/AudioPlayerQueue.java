/*
 * Holds the audio play queue: a list of items, the index of the current one, a PlayMode consulted
 * for next and previous steps, and a counter of items queued to play next. Editing and moving
 * methods return a QueueResult with one flag about the current item or cursor and one about the
 * list contents, set per method as described below. insertAfterCursor raises the counter and
 * moveToNext spends it, stepping forward one place at a time through those insertions. clear,
 * removals, replaceAll, swaps, moveToPrevious and setCursor drop the counter to zero.
 */
package com.prisario.mediaplayer.player.module;

import android.util.Log;

import app.media.util.MediaUtils;

import com.lb.library.CommonUtil;
import com.lb.library.LogUtil;

import player.playmode.PlayMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered items plus a cursor. replaceAll and setCursor store the cursor unchecked; readers clamp an
 * out-of-range cursor to 0 before use.
 */
public class AudioPlayerQueue {
    private final List items;
    /**
     * Counts the items insertAfterCursor added without tryPlay that moveToNext should still reach
     * by stepping forward one place.
     */
    private final PendingChangeCounter changeCounter; // 队列变化等待标志
    private boolean saved = true; // false after a reorder not yet stored
    private PlayMode playMode; // 播放模式
    private int cursor; // 当前指针游标

    public AudioPlayerQueue(PlayMode playMode) {
        items = new ArrayList();
        this.playMode = playMode;
        changeCounter = new PendingChangeCounter(null);
    }

    /**
     * 清空队列
     */
    public QueueResult clear() {
        if (items.isEmpty()) {
            // EMPTY has succeed false, so clearing an already empty queue reports failure instead
            // of a change.
            return QueueResult.EMPTY;
        }
        changeCounter.reset();
        items.clear();
        cursor = 0;
        // The play mode is reset with the list so whatever it tracks starts over for the next
        // contents.
        playMode.reset();
        return QueueResult.of(true, true);
    }

    /**
     * 从队列中移除list中的所有数据
     */
    public QueueResult removeItems(List list) {
        boolean dataChanged = false;
        boolean queueChanged = false;
        // Each target gets its own pass and every equal occurrence is removed; the per-target
        // flags are ORed into the final result.
        for (Object target : list) {
            QueueResult result;
            if (target != null && !items.isEmpty()) {
                changeCounter.reset();
                Iterator iterator = items.iterator();
                boolean cursorChanged = false;
                boolean removed = false;
                int index = 0;
                while (iterator.hasNext()) {
                    if (iterator.next().equals(target)) {
                        iterator.remove();
                        int oldCursor = cursor;
                        // index counts every element visited, so it follows original positions. A
                        // removal before the cursor shifts it back: items [A,B,C], cursor 2,
                        // removing A gives cursor 1, still on C. A removal at the cursor keeps the
                        // index, which now names the following item. Both cases set cursorChanged,
                        // even though in the first the current item is the same.
                        if (index <= oldCursor) {
                            if (index != oldCursor) {
                                cursor = oldCursor - 1;
                            }
                            clampCursor();
                            cursorChanged = true;
                        }
                        removed = true;
                    }
                    index++;
                }
                result = QueueResult.of(cursorChanged, removed);
            } else {
                result = QueueResult.EMPTY;
            }
            if (result.isDataChanged()) {
                dataChanged = true;
            }
            if (result.isQueueChanged()) {
                queueChanged = true;
            }
        }
        return QueueResult.of(dataChanged, queueChanged);
    }

    /**
     * 用list替换队列数据，并将游标设置为newCursor
     */
    public QueueResult replaceAll(List list, int newCursor) {
        // Compared before the list is cleared, so queueChanged is false when
        // MediaUtils.isListEqual judges old and new equal, while dataChanged is always reported.
        boolean queueChanged = !MediaUtils.isListEqual(items, list);
        changeCounter.reset();
        items.clear();
        cursor = 0;
        playMode.reset();
        // addAll with addToEnd false leaves the cursor at 0; newCursor then overwrites it with no
        // range check. A null or empty list leaves the queue empty.
        addAll(list, false);
        QueueResult result = QueueResult.of(true, queueChanged);
        cursor = newCursor;
        return result;
    }

    private void clampCursor() { // 游标越界判断
        // Any out-of-range value goes to 0, not to the nearest end: with 3 items, cursor 5 or -1
        // both become 0.
        if (this.cursor < 0 || this.cursor >= items.size())
            cursor = 0;
    }

    /**
     * 添加到队列尾部，addToEnd为true时游标指向新添加的item
     */
    public QueueResult add(Object item, boolean addToEnd) {
        if (addToEnd) {
            int oldSize = getItemCount();
            items.add(item);
            // The cursor lands on the new item: appending to 4 items puts it at index 4.
            cursor = oldSize;
            return QueueResult.of(true, true);
        }
        boolean wasEmpty = items.isEmpty();
        items.add(item);
        // The cursor stays put; dataChanged is true only when the queue was empty, since the new
        // item then sits at cursor 0.
        return QueueResult.of(wasEmpty, true);
    }

    public QueueResult addAll(List list, boolean addToEnd) {
        if (list == null || list.isEmpty())
            return QueueResult.of(false, false);
        if (addToEnd) {
            int oldSize = getItemCount();
            items.addAll(list);
            cursor = oldSize;
            return QueueResult.of(true, true);
        }
        boolean wasEmpty = items.isEmpty();
        items.addAll(list);
        return QueueResult.of(wasEmpty, true);
    }

    /**
     * 在当前播放指定下一首的位置插入歌曲，
     * 如果tryPlay为true,则游标指向新插入的item
     */
    public QueueResult insertAfterCursor(Object item, boolean tryPlay) {
        if (items.isEmpty()) {
            items.add(item);
            return QueueResult.of(true, true);
        }
        clampCursor();
        if (cursor == size() - 1)
            items.add(item);
        else
            items.add(cursor + 1, item);
        if (tryPlay)
            cursor++;
        else
            changeCounter.increment();
        return QueueResult.of(tryPlay, true);
    }

    /**
     * 保留items中的数据，删除其他数据
     */
    public QueueResult retainItems(List items) {
        if (items == null)
            return QueueResult.EMPTY;
        // Captured before retainAll so the cursor can follow the same item to its new index.
        Object current = getCurrentItem();
        if (this.items.retainAll(items)) {
            // indexOf gives -1 when the current item was dropped, which maps to 0. dataChanged
            // reports only whether the index value moved.
            int newCursor = Math.max(0, this.items.indexOf(current));
            if (cursor != newCursor) {
                cursor = newCursor;
                return QueueResult.of(true, true);
            } else {
                return QueueResult.of(false, true);
            }
        }
        return QueueResult.of(false, false);
    }

    /**
     * 获取当前的播放模式
     */
    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public Object getCurrentItem() {
        if (items.isEmpty())
            return null;
        clampCursor();
        return items.get(cursor);
    }

    public int getCursor() {
        if (items.isEmpty())
            return 0;
        clampCursor();
        return cursor;
    }

    public List getItems() {
        return items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public QueueResult moveToNext(boolean forceSkip) { // 移动到下一首
        if (LogUtil.enabled) {
            Log.e("AudioPlayerQueue", "moveToNext oldCursor->" + cursor);
            Log.e("AudioPlayerQueue", "moveToNext useMode->" + forceSkip);
        }
        if (items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        int nextIndex;
        // A pending insertion is served by a plain step forward unless forceSkip is set and
        // playMode.getCount() is 0. Otherwise cycleNext is used without forceSkip and next with
        // it.
        if (changeCounter.hasPending() && (!forceSkip || playMode.getCount() != 0)) {
            nextIndex = (1 + cursor) % items.size();
            changeCounter.decrement();
        } else if (!forceSkip) {
            nextIndex = this.playMode.cycleNext(cursor, items.size());
        } else {
            nextIndex = playMode.next(cursor, items.size());
        }
        boolean moved = nextIndex != -1;
        // When the play mode returns -1 in random mode, the cursor falls back to the first entry
        // of its order. The result is still EMPTY because moved was fixed beforehand.
        if (!moved && playMode.isRandom()) {
            int[] order = playMode.getOrder();
            if (order.length > 0)
                nextIndex = order[0];
        }
        if (nextIndex != -1)
            cursor = nextIndex;
        clampCursor();
        if (LogUtil.enabled) {
            Log.e("AudioPlayerQueue", "moveToNext newCursor->" + cursor);
        }
        return moved ? QueueResult.of(true, false) : QueueResult.EMPTY;
    }

    public QueueResult moveToPrevious() { // 移动到上一首
        if (items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        // Going back drops all pending insertions, so moveToNext no longer steps through them.
        changeCounter.reset();
        if (!playMode.isRandom()) { // 非随机播放模式
            cursor -= 1;
            if (cursor < 0) {
                cursor = items.size() - 1;
            }
        } else {
            cursor = playMode.prev(cursor, items.size());
        }
        clampCursor();
        return QueueResult.of(true, false);
    }

    public QueueResult removeAt(int index) { // 移除指定位置的歌曲
        if (index < 0 || index >= size()) {
            return QueueResult.EMPTY;
        }
        changeCounter.reset();
        items.remove(index);
        // A removal before the cursor shifts it back so it stays on the same item, reported as no
        // data change. Removing the current item leaves the cursor on the following item. If that
        // item was last, the cursor is left past the end for readers to clamp.
        if (index < cursor) {
            cursor--;
            return QueueResult.of(false, true);
        } else if (index == cursor) {
            return QueueResult.of(true, true);
        } else {
            return QueueResult.of(false, true);
        }
    }

    public void setPlayMode(PlayMode playMode) { // 设置播放模式
        this.playMode = playMode;
    }

    public QueueResult setCursor(int newCursor) {
        // Both the counter and the play mode are reset, so the next moveToNext follows the play
        // mode from the new index.
        changeCounter.reset();
        playMode.reset();
        cursor = newCursor;
        return QueueResult.of(true, false);
    }

    public int size() {
        return items.size();
    }

    public QueueResult swapItems(int pos1, int pos2) { // 交换指定位置上的歌曲
        if (pos1 == pos2) {
            return QueueResult.EMPTY;
        }
        if (MediaUtils.isIndexOutOfRange(items, pos1) || MediaUtils.isIndexOutOfRange(items, pos2)) {
            return QueueResult.EMPTY;
        }
        Collections.swap(items, pos1, pos2);
        changeCounter.reset();
        saved = false;
        // The cursor follows the item it pointed at: swapping 1 and 3 with cursor 1 moves it to 3.
        if (cursor == pos1)
            cursor = pos2;
        else if (cursor == pos2)
            cursor = pos1;
        return QueueResult.of(false, false);
    }

    public QueueResult updateMatching(Object target, ItemPairAction updater) {
        if (target == null || items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        ArrayList indices = new ArrayList();
        for (int i = 0; i < items.size(); i++)
            if (target.equals(items.get(i)))
                indices.add(i);
        clampCursor();
        boolean cursorUpdated = indices.contains(cursor);
        boolean foundMatch = !indices.isEmpty();
        for (Iterator iterator = indices.iterator(); iterator.hasNext(); ) {
            int i = ((Integer) iterator.next()).intValue();
            updater.apply(items.get(i), target);
        }
        return QueueResult.of(cursorUpdated, foundMatch);
    }

    public QueueResult updateAll(List newItems, ItemPairAction callback) {
        if (newItems == null || newItems.isEmpty() || items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        Object current = getCurrentItem();
        // Computed before the loop; dataChanged is true when the current item appears in newItems,
        // and the cursor and order are left alone.
        boolean currentExists = current != null && newItems.contains(current);
        for (int i = 0; i < items.size(); i++) {
            // Every queue item is compared with every new item, so callback runs once per equal
            // pair, duplicates included.
            for (int k = 0; k < newItems.size(); k++)
                if (CommonUtil.objectEquals(newItems.get(k), items.get(i)))
                    callback.apply(items.get(i), newItems.get(k));
        }
        return QueueResult.of(currentExists, false);
    }
}
