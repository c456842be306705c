/*
 * Hosts the main screen: a content container plus a music control bar and a video controller bar,
 * each filled with a fragment on a fresh create. onDialogChanged swaps content fragments, either
 * replacing the stack or pushing onto it. onMediaDisplayChanged shows one of the two bars, or
 * neither, based on AudioController's display type. Back presses go first to the current fragment,
 * and otherwise show an exit interstitial. On a fresh install the skin picker dialog is shown
 * once.
 */
package com.prisario.music.activity.music;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.lb.library.LogUtil;
import app.bus.MainThreadBus;
import app.bus.EventSubscriber;
import app.media3.VideoSettings;
import app.music.list.MainControlFragment;
import app.overlay.AdManager;
import app.overlay.RequestCodes;
import app.theme.ColorStyle;
import app.ui.holder.Placeholder;
import app.util.holder.RefHolder;
import app.video.dialog.SkinSelectDialog;
import app.video.folder.HomeFragment;
import app.video.folder.PlayListFragment;
import app.video.folder.VideoControllerFragment;

import video.player.hd.videoplayer.R;

public class MainActivity extends BaseMediaActivity {
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // On recreation the fragment manager restores these fragments itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_fragment_container, new HomeFragment(), HomeFragment.class.getName());
            transaction.replace(R.id.main_control_container, new MainControlFragment(), MainControlFragment.class.getName());
            transaction.replace(R.id.video_controller_container,new VideoControllerFragment(),VideoControllerFragment.class.getName());
            transaction.commit();
        }

        // Runs on every create, restored or not, because visibility of the two bars is view state
        // that is recomputed from the controller.
        onMediaDisplayChanged(RefHolder.of(AudioController.getInstance().getDisplay()));

        if (savedInstanceState == null) {
            if (VideoSettings.getInstance().isShowSkinDialog()) {
                // If either package lookup fails, both times stay 0 and compare equal. In that
                // case the dialog is still shown.
                long firstInstallTime;
                try {
                    firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
                } catch (Exception e) {
                    e.printStackTrace();
                    firstInstallTime = 0L;
                }
                long lastUpdateTime = 0L;
                try {
                    lastUpdateTime = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // only on a fresh install, not after an update
                if (firstInstallTime == lastUpdateTime) {
                    // The flag is cleared before showing, so the picker appears at most once even
                    // if the activity is recreated while it is open.
                    VideoSettings.getInstance().setShowSkinDialog(false);
                    new SkinSelectDialog().show(getSupportFragmentManager(),null);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDialogChanged(BaseFragment dialog, boolean addBackStack) {
        // The class name is the fragment tag, so each content fragment type is tagged the same way
        // for lookups.
        String tag = dialog.getClass().getName();
        BaseFragment currentFragment = getCurrentFragment();
        // Asking for the fragment type already shown does nothing, which avoids stacking a second
        // copy.
        if (currentFragment != null &&  currentFragment.getClass() == dialog.getClass()) {
            return;
        }
        // Without the back stack, every stacked entry is popped first. The replace below then
        // leaves the new fragment as the only content, and back goes straight to onBackPressed's
        // exit path.
        if (!addBackStack) {
            try {
                // 1: pop inclusive
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    e.printStackTrace();
                }
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When pushing, the current fragment is hidden, not removed, so it keeps its state and
        // shows again when this entry pops. The four animations cover enter, exit, pop-enter and
        // pop-exit.
        if (addBackStack) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.main_fragment_container, dialog, tag);
        } else {
            transaction.replace(R.id.main_fragment_container, dialog, tag);
        }
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public BaseFragment getCurrentFragment() {
        try {
            // Returns null when the lookup throws, including a ClassCastException if the container
            // holds a fragment that is not a BaseFragment.
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        } catch (Exception e) {
            LogUtil.logException("MainActivity", e);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getCurrentFragment();
        // The fragment gets the first chance to consume back; only if it declines does the exit
        // interstitial run, with MainExitRunnable as the follow-up.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        AdManager.showExitInterstitial(this, new MainExitRunnable(this));
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 0 is RESULT_CANCELED, and it resets the content to a fresh HomeFragment with
        // the back stack cleared. A result of -1 is RESULT_OK for the playlist request.
        if (requestCode == RequestCodes.REQUEST_HOME && resultCode == 0) {
            onDialogChanged(new HomeFragment(), false);
        }
        if (requestCode == RequestCodes.REQUEST_PLAY_LIST && resultCode == -1) {
            onDialogChanged(new PlayListFragment(),false);
        }

        // isExternalStorageManager exists only from API 30. Once all-files access is granted, an
        // empty Placeholder event is posted on the main bus for subscribers to react.
        if(Build.VERSION.SDK_INT >= 30){
            if(requestCode == 111){ //是自己定义的请求码
                if(Environment.isExternalStorageManager()){
                    MainThreadBus.getInstance().post(new Placeholder());
                }
            }
        }
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle theme) {
        super.onThemeChanged(theme);
    }






    @EventSubscriber
    public void onMediaDisplayChanged(RefHolder refHolder) {
        View video = findViewById(R.id.video_controller_container);
        View music = findViewById(R.id.main_control_container);
        // Layouts without either container skip this entirely. getRef() must be non-null.
        if (video != null &&  music != null) {
            // Each branch writes the visibility of both bars, so the final state never depends on
            // the state before it.
            switch (refHolder.getRef().getType()) {
                case 3:
                    // show the video controller
                    findViewById(R.id.main_control_container).setVisibility(View.GONE);
                    findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // show the music control bar
                    findViewById(R.id.main_control_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                    break;
                default:
                    findViewById(R.id.main_control_container).setVisibility(View.GONE);
                    findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                    break;
            }
        }
    }






    @Override
    protected void onResume() {
        super.onResume();
    }
}
