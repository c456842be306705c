/*
 * Turns media button key events into AudioController calls. onReceive accepts only
 * ACTION_MEDIA_BUTTON broadcasts. handleMediaButtonEvent can also be called with an intent from
 * elsewhere; it maps the key code and returns whether the key was used.
 */
package com.prisario.mediaplayer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.prisario.mediaplayer.player.module.AudioController;

/**
 * Hardware media buttons (headset, Bluetooth, lock screen), delivered as ACTION_MEDIA_BUTTON
 * broadcasts or through the media session.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            handleMediaButtonEvent(context, intent);
        }
    }

    /**
     * Acts on the key-down of the event; returns false when the intent holds no key the player
     * handles.
     */
    public static boolean handleMediaButtonEvent(Context context, Intent intent) {
        KeyEvent event = intent == null ? null : (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the first key-down is acted on. Key-up events and auto-repeated downs return false,
        // so holding a button toggles playback once.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
            return false;
        }
        AudioController controller = AudioController.getInstance();
        switch (event.getKeyCode()) {
            // The headset hook behaves like play/pause, so a single-button headset toggles
            // playback.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                controller.togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                controller.startPlayback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // The stop key makes the same pause call as the pause key.
                controller.pausePlayback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                controller.playNextTrack();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                controller.playPreviousTrack();
                return true;
            // Any other key code returns false and changes nothing.
            default:
                return false;
        }
    }
}
