package com.prisario.mediaplayer.player.module;

/**
 * 带渐显/渐隐效果的控制器所驱动的播放对象
 */
public interface AnimationCallback {
}
