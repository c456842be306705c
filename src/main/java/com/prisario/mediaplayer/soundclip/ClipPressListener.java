package com.prisario.mediaplayer.soundclip;

import android.view.View;

/**
 * 监听剪辑区域按下事件接口
 */
public interface ClipPressListener {

	/**
	 * @param pressCount 按下次数
	 */
	void onClipPress(View v, int pressCount);

}
