/*
 * Lets the user add a stashed batch of videos to a playlist. initViews takes the items from
 * DataStash, sets up a draggable list of playlists, and shows layout_create_new_playlist only when
 * items were stashed and layout_add_playlist only when none were. Each load queries the media sets
 * and gives each set after the first the path of its first item as artwork; onDataLoaded fills the
 * adapter and the count title. addVideosToPlaylist stores the items in the chosen set, reports how
 * many went in and closes the activity.
 */
package app.video.folder;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.view.recycle.DragCallback;
import com.lb.library.AndroidUtil;
import com.lb.library.DataStash;
import com.lb.library.UiUtil;

import app.bus.EventSubscriber;
import app.media2.MediaDb;
import app.event.FilterState;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;

import java.util.List;

import video.player.hd.videoplayer.R;

public class PlaylistAddFragment extends BaseFragment implements StyleBinder {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private PlaylistAdapter adapter;

    /**
     * Videos to add, taken from DataStash; null when nothing was stashed, which decides which
     * header row shows.
     */
    List videoItems;
    private TextView playlistCountText;
    private TextView addPlaylistText;
    private AppCompatImageView addPlaylistIcon;
    private FrameLayout addPlaylistLayout;
    private LinearLayout createPlaylistLayout;


    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Read before the views are set up because their visibility depends on it.
        videoItems = (List) DataStash.takeData("key_video_items", true);

        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setTag(getFragmentManager());

        adapter = new PlaylistAdapter(this, inflater);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Drag moves in the list go through DragCallback with a PositionAboveZeroFilter built on
        // this fragment.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new DragCallback(new PositionAboveZeroFilter(this)));
        touchHelper.attachToRecyclerView(recyclerView);

        addPlaylistText = (TextView) view.findViewById(R.id.tv_add_playlist);
        addPlaylistIcon = (AppCompatImageView) view.findViewById(R.id.iv_add_playlist);
        addPlaylistLayout = (FrameLayout) view.findViewById(R.id.layout_add_playlist);
        playlistCountText = (TextView) view.findViewById(R.id.tv_add_playlist);
        addPlaylistLayout.setOnClickListener(new CreatePlaylistClickListener(this));
        createPlaylistLayout = (LinearLayout) view.findViewById(R.id.layout_create_new_playlist);
        createPlaylistLayout.setOnClickListener(new ShowVideoFolderDialogListener(this));

        // Exactly one of the two rows is visible: the create row when items exist, the add row
        // when they do not.
        createPlaylistLayout.setVisibility(videoItems == null ? View.GONE : View.VISIBLE);
        addPlaylistLayout.setVisibility(videoItems != null ? View.GONE : View.VISIBLE);

        // The first load goes through the same path as a list-change event, which is refreshList.
        onMusicListChanged(FilterState.of(1, -1));
    }


    public void addVideosToPlaylist(MediaSet mediaSet) {
        // The count returned here decides the message below.
        int count = MediaDb.addItemsToSet(mediaSet.getId(), videoItems);
        // Set id 3 gets extra handling: each item takes that id as its favourite state and the
        // queue copies are updated too.
        if (mediaSet.getId() == 3) {
            for (MediaItem videoItem : (List<MediaItem>) videoItems) {
                videoItem.setFavoriteState(mediaSet.getId());
            }
            AudioController.getInstance().updateQueueItems(videoItems);
        }

        // Sent for every set, not only for id 3.
        AudioController.getInstance().notifyMusicListChanged();

        String message;

        // A count of 0 reports that the list already has the videos, 1 uses the single-video text,
        // and e.g. 4 uses the plural text with 4.
        if (count == 0) {
            message = getResources().getString(R.string.list_contains_video);
        } else {
            message = (count > 1) ? getResources().getString(R.string.multy_video_add_to_list, count) : getResources().getString(R.string.single_video_add_to_list, count);
        }
        UiUtil.showToastText(activity, Toast.LENGTH_SHORT, message);
        // Closes the host activity once the toast is shown.
        AndroidUtil.end(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_video_playlist;
    }

    @Override
    protected Object loadData() {
        // Index 0 gets no artwork path. Every later set takes the path of its first item, and an
        // empty set keeps its old value.
        List playlists = MediaDb.queryMediaSets(1, -16, false);
        for (int i = 0; i < playlists.size(); i++) {
            if (i == 0) {
                continue;
            }
            MediaSet mediaSet = (MediaSet) playlists.get(i);
            // One query per set, so the load grows with the number of playlists.
            List mediaList = MediaDb.queryMediaItems(1, mediaSet, true);
            if (!mediaList.isEmpty()) {
                mediaSet.setAlbumNetPath(((MediaItem) mediaList.get(0)).getPath());
            }
        }
        return playlists;
    }

    @Override
    protected void onDataLoaded(Object data) {
        List playlists = (List) data;
        // Skipped when the adapter has not been built yet.
        if (adapter != null) {
            adapter.setData(playlists);
            // The title adds the set count, e.g. five sets give the label followed by (5).
            String title = activity.getString(R.string.player_playlist1) + " (" + playlists.size() + ")";
            playlistCountText.setText(title);
        }
    }

    @Override
    public void bind(ColorStyle colorStyle, Object tag, View view) {
        // Only views tagged background_border are styled: the light border drawable for a white
        // primary theme, the night one otherwise.
        if ("background_border".equals(tag)) {
            view.setBackgroundResource(colorStyle.isWhitePrimary() ? R.drawable.create_border_drawable : R.drawable.create_border_drawable_night);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reloads after any configuration change, such as a rotation.
        refreshList();
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState filterState) {
        // Every list-change event reloads, whatever the filter state says.
        refreshList();
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        ColorThemeManager.getInstance().applyTheme(addPlaylistLayout);
        // The create row is themed with this fragment as binder, so bind handles its
        // background_border views.
        ColorThemeManager.getInstance().applyThemeWithListener(createPlaylistLayout, this);
        recyclerView.getAdapter().notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
