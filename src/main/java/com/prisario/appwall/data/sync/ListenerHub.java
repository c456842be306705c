/*
 * Keeps three listener lists (data changes, single-gift changes and load progress) and fans
 * notifications out to them. Each add method ignores a listener already present, so registering
 * twice still yields one callback, and remove drops it. Each notify method iterates its list only
 * on the main thread. Elsewhere it posts a small task through Dispatcher that calls the same
 * method again.
 */
package com.prisario.appwall.data.sync;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.DataChangeListener;
import com.prisario.appwall.data.LoadListener;
import com.prisario.appwall.listener.GiftChangeListener;
import com.lb.library.Dispatcher;
import com.lb.library.thread.ThreadPools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerHub {
    private final List dataListeners = new ArrayList();
    private final List giftListeners = new ArrayList();
    private final List loadListeners = new ArrayList();

    public void addDataListener(DataChangeListener listener) {
        // contains uses equals, so two listeners that compare equal are kept once. A null listener
        // can be added once and is skipped when notifying.
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void addGiftListener(GiftChangeListener listener) {
        if (!giftListeners.contains(listener)) {
            giftListeners.add(listener);
        }
    }

    public void addLoadListener(LoadListener listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }


    // Listeners are notified on the main thread; other threads post the call there.
    public void notifyDataChanged() {
        if (ThreadPools.isMainThread()) {
            DataChangeListener dataChangeListener;
            // Listeners run in registration order.
            for (Iterator iterator = dataListeners.iterator(); iterator.hasNext(); ) {
                dataChangeListener = (DataChangeListener) iterator.next();
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged();
                }
            }
        } else {
            // The task carries only this hub, so it notifies the listeners registered when it
            // runs, not those registered when it was posted.
            Dispatcher.getInstance().post(new NotifyDataChangedTask(this));
        }
    }

    public void notifyGiftChanged(GiftEntity entity) {
        if (ThreadPools.isMainThread()) {
            GiftChangeListener updateListener;
            for (Iterator iterator = giftListeners.iterator(); iterator.hasNext(); ) {
                updateListener = (GiftChangeListener) iterator.next();
                if (updateListener != null) {
                    updateListener.onGiftChanged(entity);
                }
            }
        } else {
            // The entity travels inside the task, so the posted call reports the same gift.
            Dispatcher.getInstance().post(new NotifyGiftChangedTask(this, entity));
        }
    }

    public void notifyLoaded() {
        if (ThreadPools.isMainThread()) {
            LoadListener loadListener;
            // Shares loadListeners with notifyUpdated: each listener gets onGiftsLoaded here and
            // onGiftsUpdated there.
            for (Iterator iterator = loadListeners.iterator(); iterator.hasNext(); ) {
                loadListener = (LoadListener) iterator.next();
                if (loadListener != null) {
                    loadListener.onGiftsLoaded();
                }
            }
        } else {
            Dispatcher.getInstance().post(new NotifyLoadedTask(this));
        }
    }

    public void notifyUpdated() {
        if (ThreadPools.isMainThread()) {
            LoadListener loadListener;
            for (Iterator iterator = loadListeners.iterator(); iterator.hasNext(); ) {
                loadListener = (LoadListener) iterator.next();
                if (loadListener != null) {
                    loadListener.onGiftsUpdated();
                }
            }
        } else {
            Dispatcher.getInstance().post(new NotifyUpdatedTask(this));
        }
    }

    public void removeDataListener(DataChangeListener listener) {
        // Removes one matching entry; removing an absent listener does nothing.
        dataListeners.remove(listener);
    }

    public void removeGiftListener(GiftChangeListener listener) {
        giftListeners.remove(listener);
    }

    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }
}
