package com.lb.library;

/**
 * activity计数监听器
 *
 */
@Deprecated
public interface ActivityCountListener {

	/**
	 * @param count
	 *            当前Activity的数量。
	 */
	void onCountChanged(int count);

}
