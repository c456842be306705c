/*
 * Tracks the app's activities and services from one shared instance, which registers itself as the
 * Application's activity lifecycle callbacks. It keeps three pieces of state: the activities
 * created and not yet destroyed, in creation order; a counter of starts minus stops; and a service
 * counter that moves only when services call onServiceCreated and onServiceDestroyed themselves.
 * Each callback updates that state first and then notifies the deprecated count listeners and the
 * ActivityEventListener set, so listeners see the updated numbers. initialize or init must run
 * before callbacks arrive; until then nothing is recorded.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity的生命周期管理器。<br>
 * 通过{@linkplain #addActivityCountListener(ActivityCountListener)}
 * {@linkplain #addStartCountListener(StartCountListener)}，可监听当前Activity的生命变化。<br>
 */
public class ActivityLifecycleManager implements ActivityLifecycleCallbacks {

	private Application application;
	private boolean debug = false;
	private boolean enabled = false;

	private static volatile ActivityLifecycleManager instance;

	/**
	 * Add, remove and copy happen under this list's own monitor. The last element is the most
	 * recently created live Activity, which getTopActivity returns.
	 */
	private final List activities = new ArrayList<>();
	/**
	 * Each onActivityStarted adds one and each onActivityStopped removes one, so zero means no
	 * activity is started. For example, A started gives 1, B started gives 2, and A stopped gives
	 * 1.
	 */
	private final AtomicInteger startedCount = new AtomicInteger(0);
	private final AtomicInteger serviceCount = new AtomicInteger(0);

	/**
	 * Because this is a set, adding the same listener twice keeps one entry, and that listener is
	 * called once per event.
	 */
	private final Set lifecycleListeners = new HashSet(1);

	@Deprecated
	private final List activityCountListeners = new ArrayList<>(1);
	@Deprecated
	private final List startCountListeners = new ArrayList<>(1);

	private ActivityLifecycleManager() {
	}

	public static ActivityLifecycleManager getInstance() {
		if (instance == null) {
			synchronized (ActivityLifecycleManager.class) {
				if (instance == null) {
					instance = new ActivityLifecycleManager();
				}
			}
		}
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Each listener runs inside its own try, so a listener that throws is logged and the remaining
	 * listeners still get the count.
	 */
	private void notifyActivityCountChanged(int count) {
		if (activityCountListeners.isEmpty()) {
			return;
		}
		for (ActivityCountListener listener : (List<ActivityCountListener>) activityCountListeners) {
			try {
				listener.onCountChanged(count);
			} catch (Exception e) {
				Log.w("ActivityLifecycle", e.getMessage());
			}
		}
	}

	private void notifyStartCountChanged(int count) {
		if (startCountListeners.isEmpty()) {
			return;
		}
		for (StartCountListener listener : (List<StartCountListener>) startCountListeners) {
			try {
				listener.onStartCountChanged(count);
			} catch (Exception e) {
				Log.w("ActivityLifecycle", e.getMessage());
			}
		}
	}

	private void dispatchEvent(Context context, int event) {
		if (lifecycleListeners.isEmpty()) {
			return;
		}

		// One info object is built per event and shared by all listeners, and its public setters
		// let one listener change what later listeners read. The counts are read once, here.
		ActivityEventInfo info = new ActivityEventInfo();
		info.setContext(context);
		info.setServiceCount(serviceCount.get());
		info.setActivityCount(activities.size());
		startedCount.get();
		for (ActivityEventListener l : (Set<ActivityEventListener>) lifecycleListeners) {
			try {
				l.onLifecycleEvent(info);
			} catch (Exception e) {
				LogUtil.logException("ActivityLifecycle", e);
			}
		}
	}

	/**
	 * 添加Activity计数改变监听器。
	 *
	 * @see #removeLifecycleListener(ActivityEventListener)
	 * @see #addActivityCountListener(ActivityCountListener)
	 */
	@Deprecated
	public void addActivityCountListener(ActivityCountListener l) {
		// The contains check keeps duplicates out of this list, which would otherwise call the
		// same listener twice per change.
		if (!activityCountListeners.contains(l)) {
			activityCountListeners.add(l);
		}
	}

	/**
	 * 添加Activity start计数改变监听器。
	 *
	 * @see #removeLifecycleListener(ActivityEventListener)
	 * @see #addStartCountListener(StartCountListener)
	 */
	@Deprecated
	public void addStartCountListener(StartCountListener l) {
		if (!startCountListeners.contains(l)) {
			startCountListeners.add(l);
		}
	}

	/**
	 * 添加Activity的生命周期监听。
	 *
	 * @see #removeLifecycleListener(ActivityEventListener)
	 */
	public void addLifecycleListener(ActivityEventListener listener) {
		lifecycleListeners.add(listener);
	}

	/**
	 * 关闭所有的Activity。
	 */
	public void finishAllActivities() {
		List tempList;
		synchronized (activities) {
			// The copy is taken under the lock and the activities are finished outside it, so
			// onActivityDestroyed, which removes from the same list under the same lock, never
			// changes the list being walked.
			tempList = new LinkedList<>(activities);
		}
		while (!tempList.isEmpty()) {
			Activity activity = (Activity) tempList.remove(0);
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {
					LogUtil.logException("ActivityLifecycle", e);
				}
			}
		}
		if (debug) {
			Log.d("ActivityLifecycle", "finishAllActivities");
		}
	}

	public Application getApplication() {
		return application;
	}

	public Activity getTopActivity() {
		synchronized (activities) {
			return activities.isEmpty() ? null : (Activity) activities.get(activities.size() - 1);
		}
	}

	/**
	 * 获取开始计数
	 */
	public int getStartedCount() {
		return startedCount.get();
	}

	public void init(Application application) {
		initialize(application, null);
	}

	/**
	 * 初始化管理器
	 */
	public boolean initialize(Context context, ActivityPredicate predicate) {
		Application application;
		Activity activity = null;
		// The Application is found from an Activity, an Application or a Service. Any other
		// Context makes the call return false and register nothing.
		if (context instanceof Activity) {
			activity = (Activity) context;
			application = activity.getApplication();
		} else if (context instanceof Application) {
			application = (Application) context;
		} else if (context instanceof Service) {
			application = ((Service) context).getApplication();
		} else {
			return false;
		}
		boolean registered = false;
		// The check is repeated under the instance lock so concurrent callers register the
		// callbacks once per Application. A second call with the same Application returns false.
		if (this.application == null || this.application != application) {
			synchronized (this) {
				if (this.application == null || this.application != application) {
					this.application = application;
					application.registerActivityLifecycleCallbacks(this);
					if (debug) {
						Log.d("ActivityLifecycle", "initialize()");
					}
					registered = true;
				}
			}
		}
		// The Activity passed in already exists when the callbacks are registered, so it may never
		// reach onActivityCreated. It is recorded by hand and announced like a creation event so
		// the list and getTopActivity include it.
		if (registered && activity != null) {
			synchronized (activities) {
				activities.add(activity);
			}
			notifyActivityCountChanged(activities.size());
			dispatchEvent(activity, 1);
		}
		return registered;
	}

	/**
	 * The platform callbacks do not report services, so each Service must call this and
	 * onServiceDestroyed itself, in pairs, to keep the service count accurate.
	 */
	public void onServiceCreated(Service service) {
		serviceCount.incrementAndGet();
		dispatchEvent(service, 7);
	}

	/**
	 * 参考{@linkplain ActivityLifecycleCallbacks #onActivityCreated
	 * (Activity, Bundle)}
	 */

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		synchronized (activities) {
			activities.add(activity);
		}
		// Listeners run after the add, so the count they see includes this activity.
		notifyActivityCountChanged(activities.size());
		dispatchEvent(activity, 1);
		if (debug) {
			Log.d("ActivityLifecycle",
					new StringBuilder("onActivityCreated:")
							.append(activity.getClass().getName())
							.append(" savedInstanceState ").append(savedInstanceState == null ? "is null" : "is not null")
							.toString());
		}
	}

	/**
	 * 参考{@linkplain ActivityLifecycleCallbacks #onActivityDestroyed(Activity)}
	 */

	@Override
	public void onActivityDestroyed(Activity activity) {
		synchronized (activities) {
			// remove drops the first equal entry. An Activity that was never added, such as one
			// created before registration, leaves the list unchanged.
			activities.remove(activity);
		}
		notifyActivityCountChanged(activities.size());
		dispatchEvent(activity, 6);
		if (debug) {
			Log.d("ActivityLifecycle",
					new StringBuilder("onActivityDestroyed:").append(activity.getClass().getName()).toString());
		}
	}

	/**
	 * 参考{@linkplain ActivityLifecycleCallbacks #onActivityPaused(Activity)}
	 */

	@Override
	public void onActivityPaused(Activity activity) {
		if (debug) {
			Log.d("ActivityLifecycle",
					new StringBuilder("onActivityPaused:").append(activity.getClass().getName()).toString());
		}
	}

	/**
	 * 参考{@linkplain ActivityLifecycleCallbacks #onActivityResumed(Activity)}
	 */

	@Override
	public void onActivityResumed(Activity activity) {
		if (debug) {
			Log.d("ActivityLifecycle",
					new StringBuilder("onActivityResumed:").append(activity.getClass().getName()).toString());
		}
	}

	/**
	 * 参考
	 * {@linkplain ActivityLifecycleCallbacks #onActivitySaveInstanceState
	 * (Activity, Bundle)}
	 */

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		if (debug) {
			Log.d("ActivityLifecycle",
					new StringBuilder("onActivitySaveInstanceState:").append(activity.getClass().getName()).toString());
		}
	}

	/**
	 * 参考{@linkplain ActivityLifecycleCallbacks #onActivityStarted(Activity)}
	 */

	@Override
	public void onActivityStarted(Activity activity) {
		// The count is passed on after the increment, so the first started activity reports 1.
		notifyStartCountChanged(startedCount.incrementAndGet());
		dispatchEvent(activity, 2);
		if (debug) {
			Log.d("ActivityLifecycle",
					new StringBuilder("onActivityStarted:").append(activity.getClass().getName()).toString());
		}
	}

	/**
	 * 参考{@linkplain ActivityLifecycleCallbacks #onActivityStopped(Activity)}
	 */

	@Override
	public void onActivityStopped(Activity activity) {
		notifyStartCountChanged(startedCount.decrementAndGet());
		dispatchEvent(activity, 5);
		if (debug) {
			Log.d("ActivityLifecycle",
					new StringBuilder("onActivityStopped:").append(activity.getClass().getName()).toString());
		}
	}

	public void onServiceDestroyed(Service service) {
		serviceCount.decrementAndGet();
		dispatchEvent(service, 8);
	}

	/**
	 * 移除Activity start计数改变监听器。
	 */
	@Deprecated
	public void removeStartCountListener(StartCountListener l) {
		startCountListeners.remove(l);
	}

	/**
	 * 移除Activity的生命周期监听。
	 */
	public void removeLifecycleListener(ActivityEventListener listener) {
		lifecycleListeners.remove(listener);
	}

	/**
	 * 设置开关。
	 *
	 * @param enabled true:启用；false:非启用。
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 设置是否开启调试。
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
