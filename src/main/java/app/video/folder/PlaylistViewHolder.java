/*
 * Row holder for the playlist picker that works in two modes, chosen by whether the fragment has
 * videoItems. With videoItems, it adds those videos to the tapped set, reports the result in a
 * toast and ends the activity. Without them, a tap opens the set and the menu button opens a set
 * menu. Drag callbacks dim the row while it is being moved.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media2.MediaDb;
import app.video.dialog.MediaSetMenuDialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayListSeconderyActivity;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import java.util.List;

import video.player.hd.videoplayer.R;

class PlaylistViewHolder extends BaseViewHolder implements DragStateListener, View.OnClickListener {
    ImageView icon;
    ImageView menuButton;
    TextView title;
    TextView extraText;
    View divider;
    MediaSet mediaSet;

    final PlaylistAddFragment fragment;

    @Override
    public void onClick(View v) {
        if (v == menuButton) {
            new MediaSetMenuDialog(fragment.activity, mediaSet).show(v);
            return;
        } else if (fragment.videoItems != null) {
            // addItemsToSet returns a count: 0 selects the list_contains_video message, 1 the
            // single form, and more the multi form with the count.
            int size = MediaDb.addItemsToSet(mediaSet.getId(), fragment.videoItems);
            // Only for set id 3 is each added item's favorite state set to that id, and the player
            // queue updated with the same items.
            if (mediaSet.getId() == 3) {
                for (MediaItem item : (List<MediaItem>) fragment.videoItems) {
                    item.setFavoriteState(mediaSet.getId());
                }
                AudioController.getInstance().updateQueueItems(fragment.videoItems);
            }
            AudioController.getInstance().notifyMusicListChanged();
            UiUtil.showToastText(fragment.activity, 0, size != 0 ? fragment.getResources().getString(size > 1 ? R.string.multy_video_add_to_list : R.string.single_video_add_to_list, size) : fragment.getResources().getString(R.string.list_contains_video));
            // The host activity is ended after adding, so the picker closes after one choice.
            AndroidUtil.end(fragment.activity);
            return;
        }
        VideoPlayListSeconderyActivity.start(fragment.activity, mediaSet);
    }

    PlaylistViewHolder(PlaylistAddFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        icon = view.findViewById(R.id.music_item_image);
        menuButton = view.findViewById(R.id.music_item_menu);
        title = view.findViewById(R.id.music_item_title);
        extraText = view.findViewById(R.id.music_item_extra);
        divider = view.findViewById(R.id.music_item_divider);
        menuButton.setOnClickListener(this);
        // In add mode the menu button is hidden, which leaves the row click as the only action.
        menuButton.setVisibility(fragment.videoItems != null ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onDragStart() {
        // The row is dimmed during a drag; PlaylistAdapter's bind resets alpha to 1 when a holder
        // is reused.
        itemView.setAlpha(0.6f);
    }

    @Override
    public void onDragEnd() {
        itemView.setAlpha(1);
    }
}
