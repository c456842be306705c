/*
 * Base lifecycle for one ad slot that tries a group's ad unit ids in order and reports progress to
 * listeners. create picks a subclass from the group's type code. load moves the agent from idle to
 * loading and hands it to LoadQueue, and each subclass's loadNext consumes the next id from
 * pendingItems. The notify methods and show advance an integer state that never moves backward,
 * and each fires its listener callback once. notifyClosed ends in onDismissed, which by default
 * calls release to clear listeners, leave the queue and free the ad.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.prisario.adv.loader.LoadQueue;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.LogUtil;

import app.media.util.MediaUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAd {

    /**
     * Raw list of AdStateListener that may hold one null entry, which every notification skips.
     */
    private final List listeners;
    private AdmobIdGroup group;
    private Context context;
    // 0 idle, 1 loading, 2 loaded, 3 load failed, 4 used, 5 opened, 6 closed, 7 released
    private int state;
    /**
     * Instance number taken from nextId and used only in toString to tell agents apart in logs.
     */
    private int id;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public abstract int getType();

    public abstract void loadNext();

    protected abstract void destroyAd();

    protected abstract boolean showAd(Activity activity);

    /**
     * Shared counter incremented once per construction, so ids start at 0 and grow.
     */
    private static int nextId = 0;
    /**
     * One AdListenerBridge per agent; the subclasses' load and content callbacks forward SDK
     * events through it.
     */
    protected final AdListener adListener = new AdListenerBridge(this);
    /**
     * Ad unit ids still to try, copied from the group so that removing tried ids leaves the
     * group's own list untouched.
     */
    protected ArrayList<String> pendingItems;

    protected BaseAd(Context context, AdmobIdGroup group) {
        this.context = context;
        this.group = group;
        this.pendingItems = new ArrayList<>(group.getItems());
        this.listeners = new ArrayList();
        this.id = nextId++;
    }

    /**
     * Called at the end of notifyClosed. By default it releases the agent; subclasses may override
     * it to dismiss a container instead.
     */
    protected void onDismissed() {
        release();
    }

    /**
     * Returns null when the group name is unknown, the group has no ids, or its type code matches
     * none of 1 to 7. For example, a group of type 2 yields an InterstitialAgent.
     */
    public static BaseAd create(Context context, String group) {
        AdmobIdGroup adGroup = RequestBuilder.getGroup(group);
        if (adGroup == null || MediaUtils.sizeOf(adGroup.getItems()) == 0) {
            return null;
        }
        switch (adGroup.getType()) {
            case 1:
                return new BannerAdAgent(context, adGroup);
            case 2:
                return new InterstitialAgent(context, adGroup);
            case 3:
                return new RectangleAgent(context, adGroup);
            case 4:
                return new NativeAgent(context, adGroup);
            case 5:
                return new RewardedAgent(context, adGroup);
            case 6:
                return new AppOpenAdAgent(context, adGroup);
            case 7:
                return new RewardedInterstitialAgent(context, adGroup);
            default:
                break;
        }
        return null;
    }

    /**
     * Duplicates are ignored. A new listener at once gets the callback that matches the current
     * state, so one added after a successful load still receives onAdLoaded(true); states 0, 1 and
     * 7 replay nothing.
     */
    public void addListener(AdStateListener adStateListener) {
        if (!this.listeners.contains(adStateListener)) {
            this.listeners.add(adStateListener);
            if (adStateListener != null) {
                if (getState() == 2) {
                    adStateListener.onAdLoaded(true);
                } else if (getState() == 3) {
                    adStateListener.onAdLoaded(false);
                } else if (getState() == 4) {
                    adStateListener.onAdUsed();
                } else if (getState() == 5) {
                    adStateListener.onAdOpened();
                } else if (getState() == 6) {
                    adStateListener.onAdClosed();
                }
            }
        }
    }

    public void removeListener(AdStateListener adStateListener) {
        this.listeners.remove(adStateListener);
    }

    /**
     * Only the first call from idle has an effect; later calls, while loading or in any later
     * state, are logged and ignored.
     */
    public final void load() {
        if (LogUtil.enabled) {
            StringBuilder sb = StringUtils.newStringBuilder(toString());
            sb.append(" load:");
            sb.append(this.pendingItems.size());
            Log.v("BaseAd", sb.toString());
        }
        if (getState() == 0) {
            setState(1);
            LoadQueue.enqueue(this);
        }
    }

    /**
     * Records only the first load result: once state is 2 or more, later results are dropped.
     * Listeners are iterated over a copy so that a callback may add or remove listeners.
     */
    protected void notifyLoaded(boolean successed) {
        if (getState() < 2) {
            setState(successed ? 2 : 3);
            if (LogUtil.enabled) {
                StringBuilder sb = StringUtils.newStringBuilder(toString());
                sb.append(" notifyLoaded succeed:");
                sb.append(successed);
                Log.v("BaseAd", sb.toString());
            }
            for (AdStateListener listener : new ArrayList<AdStateListener>((List<AdStateListener>) this.listeners)) {
                if (listener != null) {
                    listener.onAdLoaded(successed);
                }
            }
        }
    }

    /**
     * Shows only a loaded ad. If showAd returns false, for example when a full-screen agent gets a
     * null activity, the state stays at 2 and show can be tried again.
     */
    public final void show(Activity activity) {
        if (LogUtil.enabled) {
            StringBuilder sb = StringUtils.newStringBuilder(toString());
            sb.append(" show");
            Log.v("BaseAd", sb.toString());
        }
        if (getState() == 2 && showAd(activity)) {
            if (LogUtil.enabled) {
                StringBuilder usedLog = StringUtils.newStringBuilder(toString());
                usedLog.append(" notifyUsed");
                Log.v("BaseAd", usedLog.toString());
            }
            // Keeps the state from moving back if showAd already advanced it to opened or beyond.
            if (getState() < 4) {
                setState(4);
                for (AdStateListener listener : (List<AdStateListener>) this.listeners) {
                    if (listener != null) {
                        listener.onAdUsed();
                    }
                }
            }
        }
    }

    /**
     * Counts the open in AdRequestConfig and notifies listeners only on the first call; repeats
     * are ignored.
     */
    protected void notifyOpened() {
        if (LogUtil.enabled) {
            StringBuilder sb = StringUtils.newStringBuilder(toString());
            sb.append(" notifyOpened");
            Log.v("BaseAd", sb.toString());
        }
        if (getState() < 5) {
            AdRequestConfig.recordAdOpened(getType());
            setState(5);
            for (AdStateListener listener : (List<AdStateListener>) this.listeners) {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        }
    }

    /**
     * Listeners hear onAdClosed before onDismissed runs, because the default onDismissed releases
     * the agent and clears the listener list.
     */
    protected void notifyClosed() {
        if (LogUtil.enabled) {
            StringBuilder sb = StringUtils.newStringBuilder(toString());
            sb.append(" notifyClosed");
            Log.v("BaseAd", sb.toString());
        }
        if (getState() < 6) {
            setState(6);
            for (AdStateListener listener : (List<AdStateListener>) this.listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
            onDismissed();
        }
    }

    /**
     * Teardown that runs once. State 7 blocks every later notification, show and replay; listeners
     * are dropped, the agent leaves LoadQueue and the subclass frees its SDK ad.
     */
    public final void release() {
        if (LogUtil.enabled) {
            StringBuilder sb = StringUtils.newStringBuilder(toString());
            sb.append(" release");
            Log.v("BaseAd", sb.toString());
        }
        if (getState() < 7) {
            setState(7);
            this.listeners.clear();
            LoadQueue.dequeue(this);
            destroyAd();
        }
    }

    public Context getContext() {
        return context;
    }

    public String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("groupName=");
        sb.append(group.getName());
        sb.append(", id=");
        sb.append(id);
        sb.append(", state=");
        sb.append(state);
        sb.append(", size=");
        sb.append(pendingItems.size());
        sb.append(", type=");
        sb.append(getType());
        return sb.toString();
    }
}
