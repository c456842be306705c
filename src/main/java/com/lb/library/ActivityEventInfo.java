/*
 * Snapshot handed to each lifecycle listener. It holds the Activity or Service that triggered the
 * event, plus the activity and service counts read at dispatch time. ActivityLifecycleManager
 * fills it through the setters.
 */
package com.lb.library;

import android.content.Context;

public class ActivityEventInfo {
	private Context context;
	private int activityCount;
	private int serviceCount;

	public Context getContext() {
		return context;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public int getServiceCount() {
		return serviceCount;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}
}
