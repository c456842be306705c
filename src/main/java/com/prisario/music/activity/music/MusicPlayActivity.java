/*
 * Runs the full-screen player page: PlayPageFragment fills the container, and overlay fragments
 * are added above it through onDialogChanged. A background skin view shows the current track's
 * artwork and follows track changes. RECORD_AUDIO permission is requested on demand, and the
 * result is passed to EqualizerHelper through the permission callbacks and onActivityResult. Back
 * pops overlays first, then returns to MainActivity.
 */
package com.prisario.music.activity.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.mediaplayer.equalizer.EqualizerHelper;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionRequestBuilder;
import com.lb.library.permission.PermissionUtil;
import app.event.ItemHolder;
import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.player.play.PlayPageFragment;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;

import java.util.List;

import video.player.hd.videoplayer.R;

public class MusicPlayActivity extends BaseMediaActivity {
    private static final String[] RECORD_AUDIO_PERMISSION = new String[]{"android.permission.RECORD_AUDIO"};
    /**
     * Set only on a fresh create; after recreation it stays null even though the restored fragment
     * is present.
     */
    private PlayPageFragment playFragment;
    private ImageView skinView;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        skinView = findViewById(R.id.music_play_skin);
        if (savedInstanceState == null) {
            playFragment = new PlayPageFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, playFragment, PlayPageFragment.class.getName());
            transaction.commit();
            // The flag is cleared so this runs once. The transaction adds no fragment and only
            // records a back stack entry, which the first back press then pops.
            if (SettingManager.getInstance().isShowPlayGuide()) {
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                SettingManager.getInstance().setShowPlayGuide(false);
                transaction1.addToBackStack(null);
                transaction1.commit();
            }
        }
        // Draws the skin for whatever is playing when the page opens, since the subscriber only
        // reacts to later changes.
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_musicplay;
    }

    @Override
    public void onDialogChanged(BaseFragment dialog, boolean addBackStack) {
        BaseFragment from = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Overlays slide in from the top and fade the page below. The current fragment is hidden,
        // not removed, so it returns intact when the entry pops.
        transaction.setCustomAnimations(R.anim.top_in, R.anim.fade_out, R.anim.fade_in, R.anim.top_out);
        if (from != null) {
            transaction.hide(from);
        }
        transaction.add(R.id.container,dialog,dialog.getClass().getName());
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder musicEvent) {
        // A null item is ignored, leaving the previous artwork on screen.
        if (musicEvent.getItem() != null) {
            BaseArtwork artwork = new MediaItemArtwork(musicEvent.getItem());
            artwork.setRadius(2);
            artwork.setDrawableRes(R.drawable.default_musicplay_album);
            MediaUtils.loadThumbnail(skinView, artwork);
        }
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle theme) {
        // The theme argument is unused and super is not called, so only the status bar style is
        // set. This is why onBackPressed can pass null.
        UiUtil.setStatusBarStyle(this, false);
    }

    /**
     * Returns true at once when the permission is already held, and sets the equalizer flag.
     * Otherwise it starts an asynchronous request and returns false, so callers must rely on the
     * permission callbacks for the outcome.
     */
    public boolean checkRecordPermission() {
        if (!PermissionUtil.hasPermissions(this, RECORD_AUDIO_PERMISSION)) {
            AlertParams alertParams = MediaUtils.createMenuStyle(this);
            alertParams.title = getString(R.string.permission_title);
            alertParams.message = getString(R.string.permission_record_ask);
            ColorStyle colorStyle = ColorThemeManager.getInstance().getTheme();
            alertParams.negativeTextColor = colorStyle.getBorderColor();
            alertParams.positiveTextColor = colorStyle.getBorderColor();
            // Request code 12307 must match onPermissionsDenied and onActivityResult, where the
            // grant flag is recomputed.
            PermissionRequest request=new PermissionRequest(this, 12307, RECORD_AUDIO_PERMISSION);
            request.setAlertParams(alertParams);
            PermissionUtil.request(request.build());
            return false;
        }
        EqualizerHelper.setRecordPermissionGranted(true);
        return true;
    }

    /**
     * Shows a second explanatory dialog through the builder path, this time asking again after a
     * refusal.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        AlertParams alertParams = MediaUtils.createMenuStyle(this);
        alertParams.title = getString(R.string.permission_title);
        alertParams.message = getString(R.string.permission_record_ask_again);
        ColorStyle colorStyle = ColorThemeManager.getInstance().getTheme();
        alertParams.negativeTextColor = colorStyle.getBorderColor();
        alertParams.positiveTextColor = colorStyle.getBorderColor();
        PermissionRequestBuilder request=new PermissionRequestBuilder(this);
        request.setAlertParams(alertParams);
        request.setRequestCode(12307);
        request.build().show();
    }

    @Override
    public void onPermissionsUpdated(int requestCode, List perms) {
        // Re-checks the real grant state after an update and shows the denial dialog again while
        // RECORD_AUDIO is still missing.
        if (PermissionUtil.hasPermissions(this, RECORD_AUDIO_PERMISSION)) {
            EqualizerHelper.setRecordPermissionGranted(true);
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 13800
                && resultCode != RESULT_CANCELED && playFragment != null) {
            // result ignored
        } else if (requestCode == 12307) {
            EqualizerHelper.setRecordPermissionGranted(PermissionUtil.hasPermissions(this, RECORD_AUDIO_PERMISSION));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With overlays stacked, back pops one and resets the status bar style that the overlay
        // may have changed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            onThemeChanged(null);
        } else {
            // CLEAR_TOP brings an existing MainActivity to the front and finishes activities above
            // it, and then this page ends.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AndroidUtil.end(this);
        }

    }

}
