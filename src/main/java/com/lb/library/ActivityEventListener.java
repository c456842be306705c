package com.lb.library;

/**
 * Activity的计数监听器。<br>
 *
 */
public interface ActivityEventListener {

	/**
	 * @param info
	 *            生命周期事件信息
	 */
	void onLifecycleEvent(ActivityEventInfo info);

}
