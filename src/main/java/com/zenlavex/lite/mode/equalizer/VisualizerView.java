/*
 * Draws vertical bars, each topped by a falling peak dot, from waveform bytes. updateWaveform
 * stores the data under a lock, and onDraw takes a snapshot of it, scales it to the view height,
 * updates the peaks and draws them. onSizeChanged fixes the bar count and peak arrays, and the
 * refresh task is posted on attach and removed on detach.
 */
package com.zenlavex.lite.mode.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DisplayUtil;

import java.util.Arrays;

public class VisualizerView extends View implements VisualizerListener
{
	/**
	 * Guards waveform, because updateWaveform and onDraw may run on different threads.
	 */
	private final Object lock = new Object();
	private int[] waveform;
	private int[] peaks;
	private int[] peakFallTimes;
	private int barWidth = 5;
	private int fallSpeed = 1;
	private VisualizerRenderer renderer;
	private int barCount;
	private Runnable refreshTask = new RefreshTask(this);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VisualizerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(barWidth);
		// The stroke width is set from the raw value 5 before barWidth is converted to pixels, so
		// the stroke stays 5 px while the spacing uses the converted width.
		barWidth = DisplayUtil.dp2px(context, barWidth);
	}

	private int[] getWaveform()
	{
		synchronized (lock)
		{
			return waveform;
		}
	}

	@Override
	public final void updateWaveform(byte[] data)
	{
		synchronized (lock)
		{
			if (data == null)
			{
				waveform = null;
			} else
			{
				// The array is sized to the current barCount, and entries past the data length
				// stay 0. Taking the absolute value of a signed byte gives 0 to 128. For example,
				// data {-3, 7} with barCount 3 gives {3, 7, 0}.
				waveform = new int[barCount];
				int size = data.length;
				for (int i = 0; i < barCount; i++)
				{
					if (i < size)
					{
						waveform[i] = Math.abs(data[i]);
					}
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		removeCallbacks(refreshTask);
		// Any pending run is removed first, so attaching again never queues two refresh loops.
		postDelayed(refreshTask, 0);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		removeCallbacks(refreshTask);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int[] currentWaveform = getWaveform();
		// The copy lets scaling leave the shared array untouched. Without data or with barCount 0,
		// nothing is drawn.
		int[] tmpWaveform = currentWaveform != null && barCount > 0 ? Arrays.copyOf(currentWaveform, barCount) : null;
		if (tmpWaveform != null && renderer != null && peaks != null)
		{
			// 128 is the largest byte magnitude, so a full bar fits the height minus two bar
			// widths. For example, height 700 and barWidth 15 give (700-30)/128 = 5. The factor is
			// never below 1.
			int nachzieh = (getHeight() - barWidth * 2) / 128;
			if (nachzieh <= 0)
			{
				nachzieh = 1;
			}
			for (int i = 0, length = tmpWaveform.length; i < length; i++)
			{
				tmpWaveform[i] = tmpWaveform[i] * nachzieh;
			}
			for (int i = 0, length = tmpWaveform.length; i < length; i++)
			{
				int fallTime = peakFallTimes[i];
				// Each peak falls by fallTime²·fallSpeed/2 per frame in integer math. With
				// fallSpeed 1, frames 0, 1, 2, 3 subtract 0, 0, 2, 4. Once a peak reaches the bar
				// top plus barWidth, it snaps there and its counter resets.
				peaks[i] = peaks[i] - fallTime * fallTime * fallSpeed / 2;
				peakFallTimes[i] = fallTime + 1;
				if (peaks[i] <= tmpWaveform[i] + barWidth)
				{
					peaks[i] = tmpWaveform[i] + barWidth;
					peakFallTimes[i] = 0;
				}
			}
		} else
		{
			tmpWaveform = null;
		}
		if (renderer != null && renderer.isEnabled() && tmpWaveform != null)
		{
			// The canvas is rotated 180° about the centre so lines drawn from 0 to each value grow
			// from the bottom. It is rotated back afterwards.
			canvas.rotate(180.0F, getWidth() / 2.0F, getHeight() / 2.0F);
			// The bars and their barWidth gaps span (2n−1)·barWidth, which is centred here. For
			// example, width 300 and barWidth 15 give 10 bars spanning 285, starting at 7.5.
			float currentBarX = (getWidth() - (barCount * 2 - 1) * barWidth) / 2.0F;
			for (int i = 0; i < barCount; i++)
			{
				canvas.drawPoint(currentBarX, peaks[i], paint);
				canvas.drawLine(currentBarX, tmpWaveform[i], currentBarX, 0, paint);
				currentBarX += barWidth * 2;
			}
			canvas.rotate(-180, getWidth() / 2.0F, getHeight() / 2.0F);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		super.onSizeChanged(w, h, oldW, oldH);
		// A resize resets all peaks and fall counters to 0.
		barCount = w / (barWidth * 2);
		peaks = new int[barCount];
		peakFallTimes = new int[barCount];
	}
}
