/*
 * Lets the user pick videos from one folder to add to a playlist, keeping the choice in the shared
 * VideoSelectionManager. initViews reads the "set" and "playlistset" arguments and wires the
 * adapter before calling refreshList. loadData then queries both lists, onDataLoaded reruns
 * setKeyword, and showList hands the adapter its rows and recomputes the select-all box. Changes
 * go out on MainThreadBus as a Slot with the total selection count and as an IndexHolder with this
 * folder's id, so other instances can resync.
 */
package app.video.folder;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.video.VideoSelectionManager;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ColorStateUtils;

import app.bus.MainThreadBus;
import app.media2.MediaDb;
import app.ui.holder.Slot;
import app.ui.holder.IndexHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;
import app.event.FilterState;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class PlaylistVideoFragment extends BaseFragment implements View.OnClickListener, StyleBinder {

    private View rootView;
    /**
     * Folder whose videos are listed, taken from the "set" argument; its id also tags the
     * IndexHolder events this fragment sends and skips.
     */
    MediaSet mediaSet;
    private MusicRecyclerView recyclerView;
    private View emptyLayout;
    private LinearLayout selectAllLayout;
    private ImageView selectAllImage;

    private List<MediaItem> allItems = new ArrayList<>();
    private List<MediaItem> filteredItems = new ArrayList<>();
    private String keyword = "";
    /**
     * Refilled from the playlist's items on each load; the select-all state is computed from
     * VideoSelectionManager instead.
     */
    final ArrayList<MediaItem> selectedItems = new ArrayList<>();

    VideoSelectAdapter adapter;
    private MediaSet playlistSet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_media;
    }

    @Override
    protected Object loadData() {
        ListPair data = new ListPair(this, null);
        // A positive folder id loads the set with id -1 instead of the folder itself, and any
        // other id loads the given set; the second query reads the playlist's current items.
        data.mediaList = MediaDb.queryMediaItems(1, mediaSet.getId() > 0 ? new MediaSet(-1) : mediaSet, true);
        data.selectedList = MediaDb.queryMediaItems(1, playlistSet, false);
        return data;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            mediaSet = getArguments().getParcelable("set");
            playlistSet = getArguments().getParcelable("playlistset");
        }

        VideoSelectionManager.getInstance().getItems();
        rootView = view;
        selectAllLayout = view.findViewById(R.id.layout_select);
        selectAllLayout.setOnClickListener(this);
        selectAllImage = view.findViewById(R.id.selected_all_image);
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyLayout = view.findViewById(R.id.layout_list_empty);

        TextView emptyText = view.findViewById(R.id.empty_text);
        emptyText.setText(getResources().getString(R.string.no_video_file_tips_main));
        ImageView emptyImg = view.findViewById(R.id.empty_image);
        emptyImg.setImageResource(R.drawable.vector_list_none);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before refreshList, because showList does nothing while it is
        // null.
        adapter = new VideoSelectAdapter(this, layoutInflater);
        recyclerView.setAdapter(adapter);

        refreshList();
    }

    @Override
    protected void onDataLoaded(Object data) {
        ListPair listPair = (ListPair) data;
        allItems = listPair.mediaList;
        selectedItems.clear();
        selectedItems.addAll(listPair.selectedList);
        // Reapplies the current keyword, so a reload keeps the list filtered as the user left it.
        setKeyword(keyword);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // filteredItems is reused across calls, so it is cleared first to drop the previous
        // search's matches.
        filteredItems.clear();
        List<MediaItem> resultList = allItems;
        // Case-insensitive substring match on titles that skips null titles, while an empty
        // keyword shows allItems itself; for example "cat" keeps "My Cat Clip" and drops "Dogs".
        // The keyword must not be null.
        if (!this.keyword.isEmpty()) {
            for (MediaItem item : allItems) {
                if (item.getTitle() != null &&
                    item.getTitle().toLowerCase().contains(this.keyword.toLowerCase())) {
                    filteredItems.add(item);
                }
            }
            resultList = filteredItems;
        }
        showList(resultList, this.keyword);
    }

    public void showList(List<MediaItem> items, String keyword) {
        if (adapter != null) {
            adapter.setItems(items, keyword);
            recyclerView.setEmptyView(emptyLayout);
            updateSelectState();
        }
    }

    final void updateSelectState() {
        // Copies the shared selection so that retainAll below trims the copy and not the manager's
        // own list.
        List<MediaItem> selectedItemList = new ArrayList<>(VideoSelectionManager.getInstance().getItems());

        List<MediaItem> liveItems = adapter.getUnselectedItems();
        selectedItemList.retainAll(liveItems);

        // Checked only when every listed row is selected and there is at least one: 3 listed with
        // 3 selected checks it, 3 listed with 2 selected unchecks it, and an empty list leaves it
        // unchecked.
        selectAllImage.setSelected((
                selectedItemList.size() == liveItems.size() && selectedItemList.size() != 0));

        // The Slot carries the manager's full count, so selections made in other folders are
        // included.
        MainThreadBus.getInstance().post(new Slot(VideoSelectionManager.getInstance()
                .getItems().size()));
    }

    @Override
    public void bind(ColorStyle theme, Object tag, View view) {
        if ("videoCheckBox".equals(tag)) {
            Drawable checkedNone = androidx.appcompat.content.res.AppCompatResources.getDrawable(view.getContext(),
                    ColorThemeManager.getInstance().isLightTheme() ?
                            R.drawable.vector_checked_none_gray :
                            R.drawable.vector_checked_none);
            Drawable checkBg = androidx.appcompat.content.res.AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked_bg);

            if (checkBg != null) {
                checkBg = DrawableCompat.wrap(checkBg);
                DrawableCompat.setTintList(checkBg, ColorStateList.valueOf(theme.getBorderColor()));
            }
            Drawable checked = androidx.appcompat.content.res.AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked);

            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {checkBg, checked});
            StateListDrawable stateListDrawable = new StateListDrawable();
            // A StateListDrawable uses the first state set that matches, and the empty set matches
            // every state, so the selected entry has to be added before it.
            stateListDrawable.addState(ColorStateUtils.SELECTED_ENABLED_STATE_SET, layerDrawable);
            stateListDrawable.addState(ColorStateUtils.EMPTY_STATE_SET, checkedNone);
            ((ImageView) view).setImageDrawable(stateListDrawable);
        }
    }

    /**
     * Toggles the selection of all items currently listed.
     */
    @Override
    public void onClick(View view) {
        // With no rows there is nothing to toggle, so the click is ignored.
        List<MediaItem> dataList = adapter.getUnselectedItems();
        if (dataList.isEmpty()) {
            return;
        }
        if (view == selectAllLayout) {
            if (selectAllImage.isSelected()) {
                selectAllImage.setSelected(false);
                if (adapter != null) {
                    VideoSelectionManager.getInstance().removeAll(dataList);
                }
            } else {
                selectAllImage.setSelected(true);
                if (adapter != null) {
                    // Removing the listed items first means addAll starts with none of them in the
                    // selection.
                    VideoSelectionManager.getInstance().removeAll(dataList);
                    VideoSelectionManager.getInstance().addAll(dataList);
                }
            }
            // Recomputes the box from the manager, redraws every row's checkbox, then tells other
            // instances which folder changed.
            updateSelectState();
            adapter.notifyDataSetChanged();
            MainThreadBus.getInstance().post(new IndexHolder(mediaSet.getId()));
        }
    }

    @app.bus.EventSubscriber
    public void onMediaQueueChanged(FilterState playMediaEvent) {
        // A FilterState event calls refreshList, as initViews does, to load the data again.
        refreshList();
    }

    @Override
    public void onThemeChanged(ColorStyle theme) {
        // Passes this fragment as the StyleBinder, whose bind builds the checkbox drawables in the
        // new colours.
        ColorThemeManager.getInstance().applyThemeWithListener(rootView, this);
    }

    @app.bus.EventSubscriber
    public void sycSelectChange(IndexHolder indexHolder) {
        // An event with this folder's own id is skipped, since the sending onClick has already
        // refreshed; events with other ids rerun the select-state check and redraw the rows.
        if (indexHolder.getIndex() != mediaSet.getId()) {
            updateSelectState();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
