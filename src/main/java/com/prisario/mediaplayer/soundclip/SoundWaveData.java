/*
 * Turns a decoder's per-frame gains into normalized 0..1 amplitudes, then into one vertical line
 * segment per x pixel for drawing a waveform. setSource computes the amplitudes, and setLayout and
 * the zoom methods rebuild segments from them. The zoom level sets how many frames share a column.
 * The time methods convert between milliseconds and columns using the same frame duration.
 */
package com.prisario.mediaplayer.soundclip;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 解码后跟声波相关的数据
 */
public class SoundWaveData {
	private SoundDecoder audioSource = null;
	private float leftOffset;
	private float topPadding;
	private float extraSpace;
	private float samples[];// 声波上各点振幅
	private float[] points;
	private float[] visiblePoints;
	private int viewHeight;
	private int viewWidth;
	private int zoomLevel = 0;
	private static int MAX_ZOOM_LEVEL = 4;
	private static float MAX_AMPLITUDE = 255.0f;

	/**
	 * Merges each group of factor samples into one column with running halving, which weights
	 * later samples more: 0.2 and 0.4 at factor 2 give 0.25. A missing source or a non-positive
	 * view size empties points.
	 */
	private void rebuildPoints() {// 重建
		if (audioSource == null || viewWidth <= 0 || viewHeight <= 0) {
			points = new float[0];
			return;
		}
		float[] h;
		if (samples == null || samples.length <= 0)
			h = null;
		else {
			h = samples;
			int factor = getZoomFactor();
			Log.e("SoundWaveData", "simple:" + factor);
			if (factor > 1) {// 缩放
				int len = samples.length / factor;
				h = new float[len];
				for (int i = 0; i < len; i++) {
					for (int j = 0; j < factor; j++) {
						h[i] /= 2;
						h[i] += samples[i * factor + j] / 2;
					}
				}
			}
		}
		if (h != null) {
			int len = h.length;
			float f = viewHeight;
			float g = f - topPadding;
			// Four floats per column: x, top y, x, bottom y, centred below topPadding and at least
			// 1 px tall.
			points = new float[len * 4];
			for (int i = 0; i < len; i++) {
				float f1 = Math.max(1, h[i] * g * 0.9f);// 声波的高度
				points[i * 4] = leftOffset + i;
				points[i * 4 + 1] = topPadding + (g - f1) / 2.0f;// 上边
				points[i * 4 + 2] = leftOffset + i;
				points[i * 4 + 3] = topPadding + (g + f1) / 2.0f;// 下边
			}
		}
	}

	/**
	 * Requires a non-null source; the histogram step picks a floor and a ceiling so the quietest
	 * and loudest outliers clip to 0 and 1.
	 */
	private void computeSamples() { // 计算每个点的高度
		// 将解码过的pcm数据拷贝出保存
		final int n = audioSource.getFrameCount();// sample的数量
		int[] s = audioSource.getFrameGains();// 解码过的pcm数据
		float[] h = new float[n];// 每个样本，声波高度
		if (n == 1) {
			h[0] = s[0];
		} else if (n == 2) {
			h[0] = s[0];
			h[1] = s[1];
		} else if (n > 2) {
			// 与相邻样本取平均以平滑
			h[0] = s[0] / 2.0f + s[1] / 2.0f;
			for (int i = 1; i < n - 1; i++) {
				h[i] = s[i - 1] / 3.0f + s[i] / 3.0f + s[i + 1] / 3.0f;
			}
			h[n - 1] = s[n - 2] / 2.0f + s[n - 1] / 2.0f;
		}
		// 计算最大值
		float maxLevel = 1f;
		for (int i = 0; i < n; i++) {
			if (h[i] > maxLevel)
				maxLevel = h[i];
		}
		// 缩放到0到255之间
		float gain = 1;
		// Peaks at or below 255 keep gain 1; only louder input is scaled down.
		if (maxLevel > MAX_AMPLITUDE) {
			gain = (float) MAX_AMPLITUDE / maxLevel;
		}
		// 利用直方图去掉最低5%和最高1%的高度
		int hist[] = new int[256];
		maxLevel = 0;
		for (int i = 0; i < n; i++) {
			int smp = (int) (h[i] * gain);
			if (smp < 0)
				smp = 0;
			else if (smp > 255)
				smp = 255;
			if (smp > maxLevel)
				maxLevel = smp;
			hist[smp]++;
		}

		int hpos = 0;
		int remove = n / 20;
		int sum = 0;
		// With fewer than 20 frames nothing is removed and the floor stays 0.
		while (hpos < 255 && sum < remove) {
			sum += hist[hpos];
			hpos++;
		}
		remove = n / 100;
		sum = 0;
		while (maxLevel > 2 && sum < remove) {
			sum += hist[(int) maxLevel];
			maxLevel--;
		}
		float[] signs = new float[n];
		float range = maxLevel - hpos;
		for (int i = 0; i < n; i++) {
			// A floor of 10, a ceiling of 210 and a scaled value of 110 give b 0.5, stored as
			// 0.25.
			float b = ((h[i] * gain) - hpos) / range;
			if (b < 0)
				b = 0;
			else if (b > 1)
				b = 1;
			signs[i] = b * b;
		}
		samples = signs;
		rebuildPoints();// 重建声波高度
	}

	/**
	 * Each level doubles the frames per column and halves the column count, so zooming needs a
	 * level below 4 and a waveform plus margins at least twice the view width.
	 */
	public boolean canZoomIn() {
		int i = zoomLevel;
		if (i < MAX_ZOOM_LEVEL) {
			if (getPointCount() + leftOffset + extraSpace >= viewWidth * 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Places marks every 2 s at level 0, else every 5*factor/2 s (5 s at level 1, 10 s at level
	 * 2), labelled m:ss, so 75 s reads 1:15.
	 */
	public List buildTimeMarks() {
		if (audioSource == null)
			return new ArrayList(0);
		float totalTime = getTotalDuration();
		float tp2 = getScaledDuration();
		int iStep = 2;
		if (zoomLevel != 0)
			iStep = (5 * getZoomFactor()) / 2;
		int n = (int) (totalTime / 1000 / iStep);
		ArrayList prev = new ArrayList((int) totalTime);
		int i = 0;
		while (i <= n) {
			TimeMarker marker = new TimeMarker();
			int seconds = iStep * i;
			marker.position = leftOffset + (seconds * 1000) / tp2;
			int s = seconds % 60;
			marker.label = Integer.toString(seconds / 60) + ":" + ((s < 10) ? "0" + s : s);
			prev.add(marker);
			i++;
		}
		 return prev;
	}

	/**
	 * Copies columns start to end-1, four floats each, into a buffer reused while the length is
	 * unchanged; only columns present in points are copied.
	 */
	public float[] getPointsRange(int start, int end) {
		if (points.length == 0) {
			return points;
		}
		int length = Math.max(0, end - start) * 4;
		float[] temp = visiblePoints;
		if (temp == null || temp.length != length) {
			visiblePoints = new float[length];
		}
		int rstart = start * 4;
		int rlength = Math.min(points.length - rstart, length);
		if (rlength < 0) {
			rlength = 0;
		}
		System.arraycopy(points, rstart, visiblePoints, 0, rlength);
		return visiblePoints;
	}

	public SoundWaveData(SoundDecoder audioSource) {
		this.audioSource = audioSource;
	}

	/**
	 * Milliseconds per column: frame duration times zoom factor; 1152 samples per frame at 44100
	 * Hz is about 26.1 ms, or 52.2 ms at level 1.
	 */
	public float getScaledDuration() {
		return audioSource == null ? 1f
				: audioSource.getSamplesPerFrame() * 1000.0f / audioSource.getSampleRate() * getZoomFactor();
	}

	public float getTotalDuration() {
		if (audioSource == null) {
			return 1f;
		}
		return audioSource.getSamplesPerFrame() * 1000.0f / audioSource.getSampleRate() * audioSource.getFrameCount();
	}

	public int getZoomFactor() {
		int zoom = zoomLevel;
		if (zoom > 0) {
			return 2 << (zoom - 1);
		}
		return 1;
	}

	public boolean isZoomed() {
		return (zoomLevel > 0) ? true : false;
	}

	public void zoomIn() {
		if (canZoomIn()) {
			zoomLevel++;
			rebuildPoints();
		}
	}

	public void zoomOut() {
		int i = zoomLevel;
		if (i > 0) {
			zoomLevel--;
			rebuildPoints();
		}
	}

	/**
	 * Returns 1 before points is first built, so callers dividing by it avoid zero.
	 */
	public int getPointCount() {
		float[] points = this.points;
		return points != null ? points.length / 4 : 1;
	}

	public SoundDecoder getSource() {
		return audioSource;
	}

	/**
	 * Returns true only when the width changed; points are rebuilt regardless.
	 */
	public boolean setLayout(int width, int height, float top, float left, float rightPadding) {// 设置声波布局
																							// 上下左右padding
		boolean changed = viewWidth != width;
		viewWidth = width;
		viewHeight = height;
		this.topPadding = top;
		this.leftOffset = left;
		this.extraSpace = rightPadding;
		rebuildPoints();
		return changed;
	}

	public void setSource(SoundDecoder source) {
		audioSource = source;
		if (source != null) {
			computeSamples();// 从decoder拷贝出来
			rebuildPoints();
		}
	}

	public int xToSampleIndex(float x) {
		float n = audioSource.getFrameCount();
		return (int) (x / getPointCount() * n);
	}
}
