/*
 * Follows the scan by polling MediaScanService's static state every 300 ms on the main thread
 * rather than by receiving events. updateScanState both reschedules itself through pollTask and,
 * when the scan goes from busy to idle, starts the background count that onDataLoaded shows. The
 * pending poll is removed before each reschedule and on release, so at most one poll is ever
 * queued.
 */
package com.prisario.music.activity.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prisario.mediaplayer.service.MediaScanService;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;

import app.media.menu.DeleteConfirmDialog;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.overlay.AdManager;

import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * Rescans the music library. The scan button starts MediaScanService, the screen follows its state
 * until it is idle again and then shows how many songs the library holds. The settings button opens
 * ScanSettingActivity while no scan runs; when it returns OK the library is scanned again. Back
 * during a scan asks whether to stop it (DeleteConfirmDialog mode 2).
 */
public class ScanMusicActivity extends BaseMediaActivity implements View.OnClickListener {
    private static final long POLL_INTERVAL = 300;
    /**
     * Bound to the main looper, so pollTask runs on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            updateScanState();
        }
    };
    private TextView stateText;
    private View scanButton;
    private boolean scanning;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_music;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setToolbarTitle(this, getString(R.string.rescan_library));
        stateText = findViewById(R.id.scan_music_state);
        scanButton = findViewById(R.id.scan_music_start);
        scanButton.setOnClickListener(this);
        findViewById(R.id.scan_music_setting).setOnClickListener(new ScanMusicClickListener(this));
        // Picks up a scan already running when the screen opens: the button starts disabled and
        // polling begins at once.
        updateScanState();
    }

    @Override
    public void onClick(View view) {
        startScan();
    }

    private void startScan() {
        // State 0 is idle. A click during a scan starts nothing new and only refreshes the
        // display.
        if (MediaScanService.getScanState() == 0) {
            MediaScanService.startScan(getApplicationContext());
        }
        updateScanState();
    }

    /**
     * Shows the running scan, or once it is idle again the number of songs found.
     */
    void updateScanState() {
        // Removing first keeps a single pending poll when startScan and a running poll both land
        // here.
        handler.removeCallbacks(pollTask);
        if (MediaScanService.getScanState() != 0) {
            scanning = true;
            scanButton.setEnabled(false);
            stateText.setText(R.string.scan_music_scanning);
            handler.postDelayed(pollTask, POLL_INTERVAL);
        } else {
            scanButton.setEnabled(true);
            // scanning is set only by an earlier busy poll. The count therefore runs once per
            // finished scan and not when an idle screen opens, which leaves the state text as the
            // layout defines it.
            if (scanning) {
                scanning = false;
                runAsync();
            }
        }
    }

    @Override
    protected Object doInBackground() {
        // Counts every song in the all-music set. sizeOf's result is boxed and reaches
        // onDataLoaded as the Integer it casts to.
        List items = MediaDb.queryMediaItems(0, AdManager.createAllMusicSet(this, 0), false);
        return MediaUtils.sizeOf(items);
    }

    @Override
    protected void onDataLoaded(Object data) {
        stateText.setText(getString(R.string.scan_music_result, (Integer) data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is ScanSettingActivity: changed folders take effect with a new scan.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            startScan();
        }
    }

    @Override
    public void onBackPressed() {
        // While the scan state is non-zero, leaving goes through the confirmation dialog instead
        // of ending the screen.
        if (MediaScanService.getScanState() != 0) {
            DeleteConfirmDialog.newInstance(2).show(getSupportFragmentManager(), null);
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    protected void onRelease() {
        // Stops polling so a queued pollTask cannot update views of a released screen.
        handler.removeCallbacks(pollTask);
        super.onRelease();
    }
}
