/*
 * Draws an on-video status strip that can show the remaining playback time, the clock and the
 * battery state, each governed by a VideoSettings flag. Playback progress events from the
 * main-thread bus drive one refresh method that updates the remaining time and clock and applies
 * every visibility flag. Battery changes come through a BatteryReceiver that holds this view. That
 * receiver and the bus subscription are both registered when the view attaches to a window and
 * removed when it detaches.
 */
package com.prisario.music.model.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;
import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.util.holder.IndexHolder;
import app.media3.VideoSettings;
import app.overlay.SeekBarDrawables;
import app.text.StringUtils;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class VideoDisplayView extends FrameLayout {

	private VideoPlayActivity activity;

	private TextView remainingText, timeText;
	TextView batteryText;
	private ImageView batteryImage;
	private LinearLayout displayRootLayout;

	private BatteryReceiver batteryReceiver = null;

	// picks the battery icon for a level of 0-100 and the charging state
	static void updateBatteryImage(VideoDisplayView view, int level, boolean isCharing) {
		switch (level / 10) {
		case 0:
		case 1:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_10 : R.drawable.ic_battery_10);
			break;
		case 2:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_20 : R.drawable.ic_battery_20);
			break;
		case 3:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_30 : R.drawable.ic_battery_30);
			break;
		case 4:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_40 : R.drawable.ic_battery_40);
			break;
		case 5:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_50 : R.drawable.ic_battery_50);
			break;
		case 6:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_60 : R.drawable.ic_battery_60);
			break;
		case 7:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_70 : R.drawable.ic_battery_70);
			break;
		case 8:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_80 : R.drawable.ic_battery_80);
			break;
		case 9:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_90 : R.drawable.ic_battery_90);
			break;
		case 10:
			view.batteryImage.setImageResource(isCharing ? R.drawable.ic_battery_charging_full : R.drawable.ic_battery_full);
			break;
		}
	}

	public VideoDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		activity = (VideoPlayActivity) context;
		inflate(context, R.layout.layout_video_display_view, this);

		displayRootLayout = (LinearLayout) findViewById(R.id.display_root_layout);
		TopOverlayTip tip = OverlayManager.getInstance().getTopTip();
		// When a top overlay is active for this activity, the strip is pushed down by the status
		// bar height so it is not hidden beneath it.
		if (tip != null && tip.isTopOverlay(activity)) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) displayRootLayout.getLayoutParams();
			params.topMargin = UiUtil.getStatusBarHeight(context);
			displayRootLayout.setLayoutParams(params);
		}

		remainingText = (TextView) findViewById(R.id.remaining_text);
		batteryText=(TextView) findViewById(R.id.battery_text);
		batteryImage=(ImageView) findViewById(R.id.battery_image);
		timeText = (TextView) findViewById(R.id.time_text);

		SeekBarDrawables.applyDisplayMode(displayRootLayout, VideoSettings.getInstance().isShowTop());

		// Created once, so the same receiver instance is registered on attach and unregistered on
		// detach.
		batteryReceiver = new BatteryReceiver(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Fills the strip from the current progress right away rather than waiting for the first
		// bus event.
		onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));

		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state immediately.
		activity.registerReceiver(batteryReceiver, batteryFilter);

		MainThreadBus.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		activity.unregisterReceiver(batteryReceiver);
		MainThreadBus.getInstance().unregister(this);
	}

	@EventSubscriber
	public void onMusicProgressChanged(IndexHolder holder) {
		if (VideoSettings.getInstance().isShowRemaining()) {
			// The remaining time is duration minus progress, prefixed with a minus sign; for
			// example, a duration of 180000 and a progress of 60000 show "-" followed by the
			// formatted 120000 ms.
			remainingText.setText(StringUtils.newStringBuilder("-")
					.append(MediaUtils.formatDurationMillis(AudioController.getInstance().getCurrentItem().getDuration() - holder.getValue()))
					.toString());
			remainingText.setVisibility(View.VISIBLE);
			// This visibility is overridden by the battery block below, which runs last, so the
			// battery text finally follows isShowBattery.
			batteryText.setVisibility(View.VISIBLE);
		} else {
			remainingText.setVisibility(View.GONE);
		}

		if (VideoSettings.getInstance().isShowCurrentTime()) {
			// The clock is refreshed only on progress events, so it advances only as often as
			// progress is reported.
			timeText.setText(TimeUtil.formatDate(System.currentTimeMillis(), "HH:mm"));
			timeText.setVisibility(View.VISIBLE);
		} else {
			timeText.setVisibility(View.GONE);
		}

		if (VideoSettings.getInstance().isShowBattery()) {
			batteryText.setVisibility(View.VISIBLE);
			batteryImage.setVisibility(View.VISIBLE);
		} else {
			batteryText.setVisibility(View.GONE);
			batteryImage.setVisibility(View.GONE);
		}
	}
}
