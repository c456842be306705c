/*
 * Handles the add-music button of a music set screen. Once ClickGuard allows the click, sets with
 * id -1 or -3 open the scan screen, and any other set opens ActivityAddMusic for that set.
 */
package app.music.list;

import android.view.View;

import com.prisario.music.activity.music.ActivityAddMusic;
import com.prisario.music.activity.music.ScanMusicActivity;
import com.lb.library.AndroidUtil;

import app.overlay.ClickGuard;

class AddMusicClickListener implements View.OnClickListener {
    final MusicSetFragment owner;

    AddMusicClickListener(MusicSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isAllowed()) {
            // Only these two ids lead to scanning. For example, a set with id 5 passes itself to
            // ActivityAddMusic.
            if (owner.mediaSet.getId() == -1 || owner.mediaSet.getId() == -3) {
                AndroidUtil.start(owner.activity, ScanMusicActivity.class);
            } else {
                ActivityAddMusic.start(owner.activity, owner.mediaSet);
            }
        }
    }
}
