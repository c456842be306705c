/*
 * Holds one m:ss label and its x position, built by SoundWaveData.buildTimeMarks.
 */
package com.prisario.mediaplayer.soundclip;

/**
 * 波形图上的时间点
 */
public class TimeMarker {
	String label;
	float position;// 在x轴上的坐标位置
}
