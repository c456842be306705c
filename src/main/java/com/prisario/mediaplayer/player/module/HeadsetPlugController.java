/*
 * Listens for wired headset plug broadcasts, Bluetooth headset connection broadcasts and Bluetooth
 * adapter state broadcasts. It pauses playback or calls scheduleSleep through AudioController
 * according to SettingManager switches. register records whether a Bluetooth headset is connected
 * and the registration time, then subscribes this receiver. onReceive branches on the action, and
 * the bluetoothHeadsetConnected flag it keeps means an adapter state change pauses only when a
 * headset was in use. Wired events are dropped while the call state is not idle and for a second
 * after register, and getInstance hands out one shared instance built on the application context.
 */
package com.prisario.mediaplayer.player.module;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.media3.SettingManager;

import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

public class HeadsetPlugController extends BroadcastReceiver {
    @SuppressLint("StaticFieldLeak")
    private static HeadsetPlugController instance;
    private Context context;
    private boolean registered;
    /**
     * Set only in register; onReceive compares wired plug events against it.
     */
    private long lastEventTime;
    /**
     * Seeded from the adapter in register and updated by connect, disconnect and adapter events.
     */
    private boolean bluetoothHeadsetConnected;

    public HeadsetPlugController(Context context) {
        this.context = context;
    }

    public void register() {
        // Repeat calls are ignored so the receiver is never registered twice.
        if (registered) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, so the flag starts false.
        bluetoothHeadsetConnected = adapter != null && BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        lastEventTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(this, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context1, Intent intent) {
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            if (LogUtil.enabled) {
                Log.e("HeadsetPlugController", "handleHeadsetAction");
            }
            // 忽略注册后1秒内收到的广播
            if (System.currentTimeMillis() - lastEventTime < 1000L) {
                // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the last
                // known state at once; returning here keeps that replay from pausing or resuming.
                return;
            }
            // getCallState falls back to idle when the telephony service is absent or throws, so
            // such devices still handle plug events.
            int callState = getCallState(context1);
            if (callState != TelephonyManager.CALL_STATE_IDLE) {
                if (LogUtil.enabled) {
                    Log.e("HeadsetPlugController", "handleHeadsetAction break by telephone");
                }
                return;
            }
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                if (LogUtil.enabled) {
                    Log.e("HeadsetPlugController", "headset state:" + state);
                }
                switch (state) {
                    case 0:
                        // State 0 is an unplug: pause only when the user setting asks for it.
                        if (SettingManager.getInstance().isPauseOnHeadsetUnplug()) {
                            AudioController.getInstance().pausePlayback();
                        }
                        break;
                    case 1:
                        // State 1 is a plug. It is skipped while AudioHelper reports a pending
                        // auto-play. Otherwise scheduleSleep is called with 1500 ms if resume on
                        // plug is enabled.
                        if (AudioHelper.getInstance().isAutoPlayPending()) {
                            if (LogUtil.enabled) {
                                Log.e("HeadsetPlugController", "handleHeadsetAction break by audio focus");
                            }
                            break;
                        }
                        if (SettingManager.getInstance().isResumeOnHeadsetPlug()) {
                            AudioController.getInstance().scheduleSleep(1500L);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            boolean headsetDevice = false;
            try {
                // A missing device or Bluetooth class throws inside the try and is treated as not
                // a headset, so the event is ignored.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int deviceClassInt = device.getBluetoothClass().getDeviceClass();
                if (LogUtil.enabled) {
                    Log.e("HeadsetPlugController", "device:" + deviceClassInt);
                }
                // Only these five device class values count as headset devices; any other class
                // returns early.
                if (deviceClassInt == 1028
                        || deviceClassInt == 1052
                        || deviceClassInt == 1032
                        || deviceClassInt == 1056
                        || deviceClassInt == 1048) {
                    headsetDevice = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                headsetDevice = false;
            }
            if (!headsetDevice) {
                return;
            }
            int stateBy = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            int previousStateBy = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
            if (LogUtil.enabled) {
                Log.e("HeadsetPlugController", "Bluetooth headset state:" + stateBy);
            }
            switch (stateBy) {
                case BluetoothProfile.STATE_CONNECTED:
                    // On connect, scheduleSleep is called with 3000 ms only when nothing is
                    // playing and the setting is on; the flag is set either way.
                    if (!AudioController.getInstance().isPlaying()) {
                        if (SettingManager.getInstance().isResumeOnBluetoothConnect()) {
                            AudioController.getInstance().scheduleSleep(3000L);
                        }
                    }
                    bluetoothHeadsetConnected = true;
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    // A drop straight from connecting is a failed attempt, so it neither pauses
                    // nor clears the flag.
                    if (previousStateBy != BluetoothProfile.STATE_CONNECTING) {
                        if (AudioController.getInstance().isPlaying()
                                && SettingManager.getInstance().isPauseOnBluetoothDisconnect()) {
                            AudioController.getInstance().pausePlayback();
                        }
                        bluetoothHeadsetConnected = false;
                    }
                    break;
                default:
                    break;
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            if (LogUtil.enabled) {
                Log.e("HeadsetPlugController", "Bluetooth state:" + state);
            }
            // For any adapter state other than the two listed values, the flag is cleared.
            // Playback pauses only if a headset was tracked as connected, something is playing and
            // the setting allows it.
            if (state != 1 && state != 2) {
                if (bluetoothHeadsetConnected
                        && AudioController.getInstance().isPlaying()
                        && SettingManager.getInstance().isPauseOnBluetoothDisconnect()) {
                    AudioController.getInstance().pausePlayback();
                }
                bluetoothHeadsetConnected = false;
            }
        }
    }

    public static HeadsetPlugController getInstance() {
        if (instance == null) {
            synchronized (HeadsetPlugController.class) {
                if (instance == null) {
                    // Built on the application context so the static instance does not hold an
                    // activity.
                    instance = new HeadsetPlugController(ActivityLifecycleManager.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public static int getCallState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getCallState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    public void unregister() {
        // Does nothing unless register ran, and clears the flag so register can subscribe again.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
