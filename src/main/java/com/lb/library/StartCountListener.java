/*
 * Receives the started-activity count after each activity start or stop.
 */
package com.lb.library;

/**
 * Activity的Start（Stop）次数改变监听器。
 *
 */
@Deprecated
public interface StartCountListener {

	void onStartCountChanged(int count);

}
