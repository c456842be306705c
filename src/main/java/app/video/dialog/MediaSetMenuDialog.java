/*
 * Menu for a media set. Play and play-as-audio always appear, and rename and delete appear only
 * for sets whose id is not 3. A click first dismisses the menu. The play entries then start a task
 * on the network executor, and rename and delete open a dialog fragment on the activity's support
 * fragment manager.
 */
package app.video.dialog;

import androidx.fragment.app.DialogFragment;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.media.menu.DeleteConfirmDialog;
import app.media.menu.NewPlaylistDialog;
import app.task.ExecutorHolder;
import com.prisario.music.activity.base.BaseMenuDialog;
import com.prisario.music.activity.base.MenuItem2;
import video.player.hd.videoplayer.R;

public class MediaSetMenuDialog extends BaseMenuDialog {

    MediaSet mediaSet;

    @Override
    protected List createMenuItems() {
        ArrayList menuList = new ArrayList();
        menuList.add(MenuItem2.create(R.string.play));
        menuList.add(MenuItem2.create(R.string.play_as_audio));

        // Set id 3 gets only the two play entries. Every other id also gets rename and delete.
        if (mediaSet.getId() != 3) {
            menuList.add(MenuItem2.create(R.string.list_rename));
            menuList.add(MenuItem2.create(R.string.equize_edit_delete));
        }

        return menuList;
    }

    public MediaSetMenuDialog(BaseActivity activity, MediaSet mediaSet) {
        super(activity);
        this.mediaSet = mediaSet;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 item) {
        // Here dialog is the inherited menu dialog. The local DialogFragment declared next shadows
        // it for the rest of the method.
        dialog.dismiss();
        DialogFragment dialog;
        Executor executor;
        Runnable runnable;
        switch (item.getId()) {
            case R.string.play:
                executor = ExecutorHolder.getNetworkExecutor();
                // Loading for play runs off the UI thread in VideoListLoadTask.
                runnable = new VideoListLoadTask(this);
                executor.execute(runnable);
                return;
            case R.string.play_as_audio:
                executor = ExecutorHolder.getNetworkExecutor();
                // Play-as-audio also loads on the network executor, through PlayVideoTask.
                runnable = new PlayVideoTask(this);
                executor.execute(runnable);
                return;
            case R.string.list_rename:
                // Reuses the new-playlist dialog, seeded with this set, for renaming.
                dialog = NewPlaylistDialog.newInstanceWithSet(mediaSet, 1, 1);
                dialog.show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.equize_edit_delete:
                // Deletion of the whole set goes through a confirmation dialog first.
                dialog = DeleteConfirmDialog.newInstanceForSetRemoval(mediaSet);
                dialog.show(this.activity.getSupportFragmentManager(), null);
                return;
        }
    }
}
