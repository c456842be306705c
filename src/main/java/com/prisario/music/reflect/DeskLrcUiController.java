/*
 * Draws a floating lyric bar over other apps and keeps it in step with the player. attach builds
 * the overlay view once, subscribes to MainThreadBus, pushes the current play state, track,
 * progress and mode into the views, then adds the window. DeskLrcLayoutTask later sets the drag
 * bounds and restores the saved height, and touch drags move the window through moveBy. Any touch
 * shows the shadow and background, and run hides them again 5 seconds after the last touch.
 */
package com.prisario.music.reflect;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.prisario.mediaplayer.lyric.view.LyricView;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.DeskLrcController;
import com.prisario.mediaplayer.player.module.DeskLrcView;
import com.prisario.music.activity.music.WelcomeActivity;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

import app.bus.MainThreadBus;
import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.event.EmptyMarker;
import app.event.ItemHolder;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.util.holder.SourceBox;
import player.playmode.PlayModes;
import app.media3.SettingManager;
import app.lyric.action.LyricDialogs;
import video.player.hd.videoplayer.R;

@Keep
public class DeskLrcUiController implements DeskLrcView, View.OnTouchListener, View.OnClickListener, Runnable {

    /**
     * Built once by attach and reused across detach and attach cycles; a null value means attach
     * has not run yet.
     */
    View mRootView;
    private LyricView mLrcView;
    private ImageView mModelView;
    private ImageView mFavoriteView;
    private ImageView mPlayPauseView;
    /**
     * Clamp range for the window's y. DeskLrcLayoutTask writes it after layout; until then both
     * are 0.
     */
    int mMinY, mMaxY;
    private int mTouchSlop;
    private WindowManager mWindowManager;
    WindowManager.LayoutParams mLayoutParams;
    private float mLastTouchY;
    private ToastHelper mLauncherToast;

    public DeskLrcUiController() {
    }

    /**
     * Shifts the window by y pixels and clamps the result to [mMinY, mMaxY]. For example, with
     * mMaxY 1500, y 1480 and a move of +50, the window stops at 1500. Does nothing while detached.
     * When save is true, the clamped value is stored so the next attach restores it.
     */
    final void moveBy(int y, boolean save) {
        if (isAttached()) {
            mLayoutParams.y = Math.min(mMaxY, Math.max(mMinY, mLayoutParams.y + y));
            mWindowManager.updateViewLayout(mRootView, mLayoutParams);
            if (save) {
                SettingManager.getInstance().setDeskLrcPositionY(mLayoutParams.y);
            }
        }
    }

    /**
     * The shown state uses the top and bottom strips and the shaped background. The hidden state
     * uses INVISIBLE rather than GONE, so the layout height, and with it mMaxY, stays the same.
     */
    private void setShadowShown(boolean isShown) {
        if (isShown) {
            mRootView.findViewById(R.id.desk_lrc_top).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.desk_lrc_bottom).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.desk_lrc_content).setBackgroundResource(R.drawable.shape_desk_lrc);
        } else {
            mRootView.findViewById(R.id.desk_lrc_top).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.desk_lrc_bottom).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.desk_lrc_content).setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void attach(Context context) {
        // Set-up runs only on the first call; later calls reuse the same view and layout params.
        if (mRootView == null) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mLayoutParams = new WindowManager.LayoutParams();
            // MediaUtils.isOreoOrLater chooses the window type; on Android 8.0 and later, apps
            // must use TYPE_APPLICATION_OVERLAY for overlays.
            mLayoutParams.type = MediaUtils.isOreoOrLater() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            mLayoutParams.format = PixelFormat.RGBA_8888;
            // NOT_FOCUSABLE keeps key input with the app underneath. NOT_TOUCH_MODAL passes
            // touches outside the bar to the windows behind it.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.horizontalMargin = MediaUtils.dpToPx(context, 10f);
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

            // The theme wrapper applies NoForceDarkActivityTheme to the inflated views.
            mRootView = LayoutInflater.from(new ContextThemeWrapper(context, R.style.NoForceDarkActivityTheme)).inflate(R.layout.layout_desk_lrc, null);
            mLrcView = mRootView.findViewById(R.id.desk_lrc_view);
            mModelView = mRootView.findViewById(R.id.desk_lrc_mode);
            mFavoriteView = mRootView.findViewById(R.id.desk_lrc_favorite);
            mPlayPauseView = mRootView.findViewById(R.id.desk_lrc_play_pause);
            mRootView.findViewById(R.id.desk_lrc_previous).setOnClickListener(this);
            mRootView.findViewById(R.id.desk_lrc_next).setOnClickListener(this);
            mRootView.findViewById(R.id.desk_lrc_local).setOnClickListener(this);
            mRootView.findViewById(R.id.desk_lrc_cancel).setOnClickListener(this);
            mPlayPauseView.setOnClickListener(this);
            mFavoriteView.setOnClickListener(this);
            mModelView.setOnClickListener(this);

            // Posted rather than run now, so that it runs after the addView call below, once the
            // root has a height from which mMaxY can be computed.
            mRootView.post(new DeskLrcLayoutTask(this, context));

            setShadowShown(true);
            // Starts the 5 second timer that hides the shadow through run.
            mRootView.postDelayed(this, 5000);

            mRootView.setOnTouchListener(this);
        }
        // Each re-attach registers again and refreshes every view from AudioController, because
        // events missed while detached are not replayed.
        if (!isAttached()) {
            MainThreadBus.getInstance().register(this);
            onMusicStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
            onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
            onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
            onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));
            try {
                // A failed addView is only logged, and only when LogUtil.enabled; the window then
                // stays unattached.
                mWindowManager.addView(mRootView, mLayoutParams);
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    Log.e("DeskLrcUiController", e.getMessage());
                }
            }
        }
    }

    @Override
    public void detach() {
        // Unregisters from the bus before removing the window, so no more view updates arrive.
        if (isAttached()) {
            MainThreadBus.getInstance().unregister(this);
            try {
                mWindowManager.removeView(mRootView);
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    Log.e("DeskLrcUiController", e.getMessage());
                }
            } finally {
                // Clears any parent the view still has after removal, so the next attach can add
                // it again.
                if (mRootView.getParent() != null) {
                    ((ViewGroup) mRootView.getParent()).removeView(mRootView);
                }
            }
        }
    }

    @Override
    public boolean isAttached() {
        // Attached means the root exists and has a parent, which it gets from
        // WindowManager.addView.
        return mRootView != null && mRootView.getParent() != null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.desk_lrc_next:
                AudioController.getInstance().playNextTrack();
                break;
            case R.id.desk_lrc_previous:
                AudioController.getInstance().playPreviousTrack();
                break;
            case R.id.desk_lrc_mode:
                AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
                break;
            case R.id.desk_lrc_play_pause:
                AudioController.getInstance().togglePlay();
                break;
            case R.id.desk_lrc_local:
                // Uses the Application context to start WelcomeActivity from outside any activity,
                // then shows the start-page tip.
                Context context = ActivityLifecycleManager.getInstance().getApplication();
                context.startActivity(MediaUtils.createLaunchIntent(context, WelcomeActivity.class));
                // The toast helper is created lazily and shared with the favorite branch.
                if (mLauncherToast == null) {
                    mLauncherToast = new ToastHelper(context);
                }
                mLauncherToast.showToast(R.string.start_page_tip);
                break;
            case R.id.desk_lrc_cancel:
                // Hides the bar and also turns off the persisted setting, so it stays off.
                DeskLrcController.getInstance().setDeskLrcShown(false);
                SettingManager.getInstance().setDeskLrcEnabled(false);
                break;
            case R.id.desk_lrc_favorite:
                // Items with favorite disabled get an error toast instead of a toggle.
                if (AudioController.getInstance().getCurrentItem().isFavoriteDisabled()) {
                    Application application = ActivityLifecycleManager.getInstance().getApplication();
                    if (mLauncherToast == null) {
                        mLauncherToast = new ToastHelper(application);
                    }
                    mLauncherToast.showToast(R.string.add_favourite_error);
                } else {
                    AudioController.getInstance().toggleFavorite(AudioController.getInstance().getCurrentItem());
                }
                break;
            default:
                break;
        }
    }

    @EventSubscriber
    public void onLrcChanged(EmptyMarker itemHolder) {
        LyricDialogs.showLrcDownloadDialog(mLrcView, AudioController.getInstance().getCurrentItem());
    }

    @EventSubscriber
    public void onModeChanged(SourceBox playMode) {
        // Ignores the event payload and reads the current mode from AudioController.
        mModelView.setImageResource(PlayModes.getModeIconRes(AudioController.getInstance().getPlayMode()));
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder itemHolder) {
        // Called on every track change, with a fresh item for the lyric view and the favorite
        // state.
        LyricDialogs.showLrcDownloadDialog(mLrcView, itemHolder.getItem());
        mFavoriteView.setSelected(itemHolder.getItem().isFavorite());
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder progressHolder) {
        mLrcView.setCurrentTime(progressHolder.getValue());
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder stateHolder) {
        mPlayPauseView.setSelected(stateHolder.getValue());
    }


    /**
     * Each touch shows the shadow and restarts the 5 second hide timer. Drags are measured from
     * mLastTouchY, which changes only on DOWN or after an actual move. Small motions therefore add
     * up until they pass the slop. For example, with slop 8 and last 100: y 105 moves nothing, and
     * y 110 moves by 10 and sets last to 110. Every path returns false, so the event is never
     * consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setShadowShown(true);
        mRootView.removeCallbacks(this);
        mRootView.postDelayed(this, 5000);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float offsetY = event.getRawY() - mLastTouchY;
                if (Math.abs(offsetY) >= mTouchSlop) {
                    int y = (int) offsetY;
                    moveBy(y, true);
                    break;
                } else {
                    return false;
                }
            default:
                return false;
        }
        mLastTouchY = event.getRawY();
        return false;
    }

    @Override
    public void run() {
        // Runs 5 seconds after attach or after the last touch, and hides the shadow and
        // background.
        setShadowShown(false);
    }
}
