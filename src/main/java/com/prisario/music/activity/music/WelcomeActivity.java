/*
 * Launch screen. It may show a privacy notice first, then asks for storage permission, then starts
 * the app flow: on the first launch it registers the media observer and starts WelcomeStartThread,
 * and on later launches it hands the intent to MediaDb. MediaDb's answer comes back as an
 * IndexedItem event, which either schedules message 11 on the handler or opens the video player or
 * MainActivity and ends this screen. Request code 12306 ties together the permission request, the
 * denial prompt and the result from the settings screen.
 */
package com.prisario.music.activity.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.adv.AdvManager;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.privacy.PrivacyPolicyHelper;
import com.prisario.privacy.PrivacyPolicyView;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionRequestBuilder;
import com.lb.library.permission.PermissionUtil;

import java.util.List;

import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.event.IndexedItem;
import app.media2.MediaDb;
import app.media2.MediaScanner;
import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

public class WelcomeActivity extends BaseMediaActivity {

    /**
     * Both storage permissions must be granted before the app flow starts.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Elapsed time when the views were set up, used to enforce the minimum display time.
     */
    private long startTime;
    /**
     * While true, back behaves normally. When false, onBackPressed ignores the key.
     */
    private boolean backEnabled = true;
    /**
     * Bound to the looper of the thread that creates the activity. Pending messages are removed on
     * release and before opening MainActivity.
     */
    private Handler handler = new WelcomeHandler(this, Looper.myLooper());

    // Entry points used by the helper classes of this screen.
    static void runStartCheck(WelcomeActivity activity) {
        // WelcomeStartRunnable is handed to the main interstitial call rather than run here.
        app.overlay.AdManager.showMainInterstitial(activity, new WelcomeStartRunnable(activity));
    }

    static void dispatchIntent(WelcomeActivity activity, Intent intent) {
        MediaDb.handleIntent(activity.getApplicationContext(), intent);
    }

    static void openMainActivity(WelcomeActivity activity) {
        // Pending handler messages are removed first, so a delayed message cannot fire after the
        // screen has moved on.
        activity.handler.removeCallbacksAndMessages(null);
        AndroidUtil.start(activity, MainActivity.class);
        AndroidUtil.end(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean shouldSkipLaunch() {
        return true;
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        // A launch flagged start_for_provider ends at once, and returning true stops the rest of
        // creation.
        if (getIntent() != null && getIntent().getBooleanExtra("start_for_provider", false)) {
            AndroidUtil.end(this);
            return true;
        }
        // When this is not the task root and the app was already started, any non-VIEW intent goes
        // straight to MainActivity. VIEW intents continue so the content can be opened.
        if (!isTaskRoot() && ActivityLifecycleManager.getInstance().isEnabled()) {
            Intent intent = getIntent();
            if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
                AndroidUtil.start(this, MainActivity.class);
                finish();
                return true;
            }
        }
        app.media3.MediaUtils.enableCutoutDisplay(this);
        return super.interceptOnCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View container, Bundle savedBundle) {
        // The hideEnterAd extra defaults to false and is handed to the ad request config before
        // anything else runs.
        boolean hideEnterAd = getIntent() != null && getIntent().getBooleanExtra("hideEnterAd", false);
        AdvManager.getInstance();
        AdRequestConfig.setHideEnterAd(hideEnterAd);
        this.startTime = SystemClock.elapsedRealtime();
        // When the privacy notice is shown, WelcomePrivacyCallback decides what happens next.
        // Otherwise permission, analytics and ad setup start directly.
        if (PrivacyPolicyHelper.shouldShow(this)) {
            PrivacyPolicyView privacyView = new PrivacyPolicyView(this, (ViewGroup) findViewById(R.id.layout_privacy_policy), true, ColorThemeManager.getInstance().getTheme().getPrimaryColor());
            privacyView.setCallback(new WelcomePrivacyCallback(this));
            privacyView.show();
        } else {
            requestStoragePermission();
            FirebaseAnalytics.getInstance(this);
            AdvManager.getInstance().init(getApplicationContext());
        }
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("StaticFieldLeak")
    public void startAppFlow() {
        // The lifecycle flag is set before the thread starts, so a second call to this method
        // handles the intent instead of starting another thread.
        if (!ActivityLifecycleManager.getInstance().isEnabled()) {
            MediaScanner.getInstance().registerObserver(getApplicationContext());
            ActivityLifecycleManager.getInstance().setEnabled(true);
            new WelcomeStartThread(this).start();
            return;
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MediaDb.handleIntent(getApplicationContext(), intent);
    }

    final void requestStoragePermission() {
        // If both permissions are already held, no dialog appears and the flow starts immediately.
        if (!PermissionUtil.hasPermissions(this, PERMISSIONS)) {
            PermissionRequest permissionRequest = new PermissionRequest(this, 12306, PERMISSIONS);
            permissionRequest.setStyle(MediaUtils.createMenuStyle(this));
            PermissionUtil.request(permissionRequest.build());
        } else {
            startAppFlow();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        // A denial shows the permission prompt again with the same request code, so its result
        // returns through onActivityResult.
        PermissionRequestBuilder permissionRequestBuilder = new PermissionRequestBuilder(this);
        permissionRequestBuilder.setStyle(MediaUtils.createMenuStyle(this));
        permissionRequestBuilder.setRequestCode(12306);
        permissionRequestBuilder.build().show();
    }

    @Override
    public void onPermissionsUpdated(int requestCode, List list) {
        // On an update, startAppFlow runs only when both permissions are now held, and any other
        // outcome is treated as a denial.
        if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
            startAppFlow();
        } else {
            onPermissionsDenied(requestCode, list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user returns from the permission prompt, the screen finishes unless both
        // permissions have been granted.
        if (requestCode == 12306) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
                startAppFlow();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    private void handleIntent(Intent intent) {
        MediaDb.handleIntent(getApplicationContext(), intent);
    }

    @EventSubscriber
    public void onIntentResult(IndexedItem indexedItem) {
        // Index 0 schedules message 11 and leaves this screen open. Index 1 opens the video player
        // for a video item and MainActivity otherwise. Index 2 shows a not-scanned toast and opens
        // MainActivity. Any other index does nothing.
        switch (indexedItem.getIndex()) {
            case 0:
                // keep the welcome screen visible for at least 1.5 seconds
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // With startTime at 1000 ms, an event at 1800 ms waits max(0, 1500 - 800) = 700
                // ms, and an event at 3000 ms waits max(0, -500) = 0 ms.
                handler.sendEmptyMessageDelayed(11, Math.max(0, 1500 - (elapsedRealtime - startTime)));
                return;
            case 1:
                if (indexedItem.getItem().isVideo()) {
                    VideoPlayActivity.start(this, true);
                    break;
                } else {
                    AndroidUtil.start(this, MainActivity.class);
                    break;
                }
            case 2:
                UiUtil.showToastRes(getApplicationContext(), R.string.music_not_scanned);
                AndroidUtil.start(this, MainActivity.class);
                break;
            default:
                return;
        }
        // Reached only through the breaks in cases 1 and 2, so this screen ends only after it has
        // started another.
        AndroidUtil.end(this);
    }
}
