/*
 * Screen for the private video area. On first creation it embeds a FolderVideoFragment for media
 * set -14 and shows a toolbar whose back arrow leads to onBackPressed. The options menu gets a
 * settings action and an animated app-wall action. Leaving returns the main activity to
 * HomeFragment. Depending on the lock timing setting, it raises the shared
 * ScreenStateWatcher.unlockAllowed flag, which onResume checks to launch LockActivity.
 */
package app.video.folder;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.LockActivity;
import com.prisario.music.model.lock.ScreenStateWatcher;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomToolbarLayout;

import app.media3.VideoSettings;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import video.thumbnail.ReleaseTiming;
import app.overlay.RequestCodes;

import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class PlayListFragment extends BaseFragment {
    /**
     * Set from the embedded list size just before the more menu opens, and passed to that menu.
     */
    int currentIndex;
    /**
     * Only assigned when the fragment is first created. After a state restore it remains null.
     */
    FolderVideoFragment videoFragment;

    @Override // com.prisario.mediaplayer.activity.BaseFragment
    public boolean onBackPressed() {
        ((MainActivity) this.activity).onDialogChanged(new HomeFragment(), false);
        // Only the "on leave" lock timing sets the shared flag here. It is not cleared in this
        // class.
        if (VideoSettings.getInstance().getNewLockImmediately() == ReleaseTiming.TYPE_LEAVE.getCode()) {
            ScreenStateWatcher.unlockAllowed = true;
        }
        // Reports the back press as handled whichever branch ran.
        return true;
    }

    @Override // com.prisario.mediaplayer.activity.BaseFragment
    protected int getLayoutId() {
        return R.layout.video_fragment_safe_video;
    }

    @Override // com.prisario.mediaplayer.activity.BaseFragment
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        setHasOptionsMenu(true);
        ((CustomToolbarLayout) view.findViewById(R.id.custom_toolbar_layout)).setupToolbar(this.activity, this.activity.getString(R.string.video_left_menu_privacy), R.drawable.vector_menu_back, new PrivacyBackListener(this));
        // The child fragment is added only on fresh creation. After recreation the fragment
        // manager restores the existing child, so adding it again would stack a second copy.
        if (bundle == null) {
            this.videoFragment = FolderVideoFragment.newInstance(new MediaSet(-14), false);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.safe_fragment_container, this.videoFragment, FolderVideoFragment.class.getName());
            transaction.commit();
        }
        // Forces the menu to be rebuilt, which runs onPrepareOptionsMenu.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override // androidx.fragment.app.Fragment
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated prepare calls from adding the menu items twice.
        menu.clear();
        this.activity.getMenuInflater().inflate(R.menu.menu_fragment_privacy, menu);
        View actionView = menu.findItem(R.id.menu_setting).getActionView();
        if (actionView instanceof ImageView) {
            ((ImageView) actionView).setColorFilter(new LightingColorFilter(-1, 1));
        }
        actionView.setOnClickListener(new SettingsClickListener(this));
        AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
        ColorThemeManager.getInstance().applyTheme(appWallView);
        if (appWallView != null) {
            // The app-wall animation starts 300 ms after the menu is prepared, through a posted
            // runnable.
            appWallView.postDelayed(new AppWallDelayedRunnable(this, appWallView), 300L);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Whenever the shared flag is set, every resume starts the lock screen for a result with
        // the home request code.
        if (ScreenStateWatcher.unlockAllowed) {
            Intent intent = new Intent(this.activity, LockActivity.class);
            this.activity.startActivityForResult(intent, RequestCodes.REQUEST_HOME);
        }
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        // Passes the theme change on to the host activity, which must be a BaseMediaActivity for
        // the cast to hold.
        super.onThemeChanged(colorStyle);
        ((BaseMediaActivity) activity).onThemeChanged(colorStyle);
    }
}
