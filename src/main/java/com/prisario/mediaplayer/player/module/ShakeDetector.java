/*
 * Skips to the next track when the accelerometer shows a sharp shake while valid audio is playing.
 * setListening registers or unregisters the listener at most once and resets the baseline reading.
 * onSensorChanged samples at most every 70 ms and scales the change between readings by the
 * elapsed time. It skips when that score reaches 1500 and more than a second has passed since the
 * last skip.
 */
package com.prisario.mediaplayer.player.module;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lb.library.ActivityLifecycleManager;

public class ShakeDetector implements SensorEventListener {
	private static ShakeDetector instance;
	private SensorManager sensorManager;
	private boolean registered = false;

	public void setListening(boolean listening) {
		if (listening) {
			if (!registered) {
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
				registered = true;
			}
			// The next event only stores a baseline, so a reading from before listening stopped
			// cannot produce a false jump.
			hasLastReading = false;
		} else if (registered) {
			sensorManager.unregisterListener(this);
			registered = false;
		}
	}

	private ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public static ShakeDetector getInstance() {
		if (instance == null) {
			synchronized (ShakeDetector.class) {
				if (instance == null) {
					instance = new ShakeDetector(ActivityLifecycleManager.getInstance().getApplication());
				}
			}
		}
		return instance;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		float x = sensorEvent.values[0];
		float y = sensorEvent.values[1];
		float z = sensorEvent.values[2];
		if (hasLastReading) {
			long now = System.currentTimeMillis();
			long timeDiff = now - lastSensorTime;
			// Returning early keeps the previous reading and time, so the next delta spans the
			// whole interval since the last accepted sample.
			if (timeDiff < 70) {
				return;
			}
			lastSensorTime = now;
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			// Example: a change of (6, 8, 0) over 100 ms gives 10 / 100 * 10000 = 1000, below
			// 1500. The same change over 70 ms gives about 1429.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeDiff * 10000;
			if (speed >= THRESHOLD_VALUE && now - lastShakeTime > 1000) {
				if (AudioController.getInstance().isPlaying()) {
					if (AudioController.getInstance().getCurrentItem().isValid()) {
						lastShakeTime = now;
						AudioController.getInstance().playNextTrack();
					}
				}
			}
		} else {
			hasLastReading = true;
		}
		lastX = x;
		lastY = y;
		lastZ = z;
	}

	private long lastSensorTime;
	private long lastShakeTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private boolean hasLastReading = false;
	private final static float THRESHOLD_VALUE = 1500;

}
