package com.prisario.mediaplayer.player.module;

/**
 * Receives sleep-timer changes, only on the thread AudioController reports as main.
 */
public interface SleepListener {
	/**
	 * 睡眠定时器更新
	 *
	 * @param state         状态
	 * @param remainingTime 如果state==STATE_RUNNING，则这代表剩余时长
	 */
	void onSleepTick(int state, long remainingTime);
}
