/*
 * Playlist options menu with four entries: new list, backup, recovery and delete empty. A click
 * dismisses the menu first. Backup and delete-empty then run as tasks on the network executor,
 * recovery shows a RecoveryListDialog with type 1 in its arguments, and new list shows
 * NewPlaylistDialog.newInstance(0, 1).
 */
package app.video.dialog;

import android.os.Bundle;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.activity.BaseDialogFragment;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;

import app.media.menu.NewPlaylistDialog;
import app.media.menu.RecoveryListDialog;
import app.task.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class PlaylistMenu extends BaseMenu {
    public PlaylistMenu(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> items = new ArrayList<>();
        items.add(MenuItem2.create(R.string.new_list));
        items.add(MenuItem2.create(R.string.list_backup));
        items.add(MenuItem2.create(R.string.list_recovery));
        items.add(MenuItem2.create(R.string.list_delete_empty));
        return items;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        // Only the new-list branch leaves this variable set and reaches the shared show() at the
        // end; every other branch returns on its own.
        BaseDialogFragment dialog;
        this.dialog.dismiss();
        int id = menuItem.getId();
        if (id != R.string.list_delete_empty) {
            if (id != R.string.list_recovery) {
                if (id == R.string.new_list) {
                    dialog = NewPlaylistDialog.newInstance(0, 1);
                } else if (id == R.string.list_backup) {
                    // Given to the network executor with this menu as its owner, and the method
                    // returns without showing a dialog.
                    ExecutorHolder.getNetworkExecutor().execute(new BackupResultRunnable(this));
                    return;
                } else {
                    return;
                }
            } else {
                dialog = new RecoveryListDialog();
                // The arguments are set before show() so the fragment has them when it is created.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                dialog.setArguments(bundle);
                dialog.show(this.activity.getSupportFragmentManager(), null);
                return;
            }
        } else {
            ExecutorHolder.getNetworkExecutor().execute(new DeleteFilteredRunnable(this));
            return;
        }
        dialog.show(this.activity.getSupportFragmentManager(), null);
    }
}
