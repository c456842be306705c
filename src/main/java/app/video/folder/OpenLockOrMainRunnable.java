/*
 * Opens the playlist screen from HomeFragment: when ScreenStateWatcher.unlockAllowed is set it
 * starts LockActivity for a REQUEST_PLAY_LIST result, otherwise it shows a PlayListFragment
 * through MainActivity.onDialogChanged. Both paths mark an ad as pending.
 */
package app.video.folder;

import android.content.Intent;

import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.LockActivity;
import com.prisario.music.model.lock.ScreenStateWatcher;
import app.overlay.AdManager;
import app.overlay.RequestCodes;

class OpenLockOrMainRunnable implements Runnable {

    final HomeFragment  activity;

    @Override
    public void run() {
        // The field holds the fragment; activity.activity is its host, which the else branch
        // requires to be a MainActivity.
        if (ScreenStateWatcher.unlockAllowed) {
            Intent result = new Intent(
                    activity.activity,
                    LockActivity.class
            );
            activity.activity.startActivityForResult(result, RequestCodes.REQUEST_PLAY_LIST);
            AdManager.setPendingAd(true);
        }
        else {
            ((MainActivity) activity.activity).onDialogChanged(new PlayListFragment(), true);
        }
        AdManager.setPendingAd(true);
    }
    OpenLockOrMainRunnable(HomeFragment activity) {
        this.activity = activity;
    }
}
