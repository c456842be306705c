/*
 * Shows the video folders as the mode 0 child of VideoListFragment, with a keyword filter.
 * loadData queries the folder sets and onDataLoaded stores them. search or updateList then pushes
 * the chosen list and keyword into FolderSelectAdapter, whose holders highlight the keyword and,
 * on a tap, ask the parent VideoListFragment to switch to the picker for that folder. A
 * FilterState event reloads the data, and a theme change redraws the rows.
 */
package app.video.folder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.TimeUtil;
import app.media2.MediaDb;
import app.event.FilterState;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoFolderFragment2 extends BaseFragment {

    private MusicRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CustomToolbarLayout toolbarLayout;
    private View emptyLayout;

    private List<MediaSet> allFolders = new ArrayList<>();
    private List<MediaSet> filteredFolders = new ArrayList<>();
    private String keyword = "";

    /**
     * Package-visible because FolderSelectHolder reads the keyword through it.
     */
    FolderSelectAdapter adapter;

    @Override
    public void resetFloatingViews(CustomFloatingActionButton floatingActionButton, RecyclerLocationView recyclerLocationView) {
        // Detaches the floating button from any list and hides it, and stops the location view
        // from hiding itself automatically.
        floatingActionButton.bindRecyclerView(null, null);
        recyclerLocationView.setAutoHideEnabled(false);
        floatingActionButton.hide(false);
        recyclerLocationView.setAutoHideEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_folder;
    }

    @Override
    protected Object loadData() {
        List<MediaSet> mediaSets = MediaDb.queryMediaSets(
                1, 2, true);
        // onDataLoaded stores this as allFolders.
        return mediaSets;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            MediaSet mediaSet = getArguments().getParcelable("set");
        }
        TimeUtil.tick();
        setHasOptionsMenu(true);

        toolbarLayout = (CustomToolbarLayout) view.findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setVisibility(View.GONE);
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        emptyLayout = view.findViewById(R.id.layout_list_empty);

        TextView emptyText = view.findViewById(R.id.empty_text);
        emptyText.setText(getResources().getString(R.string.no_video_file_tips_main));
        ImageView emptyImg = view.findViewById(R.id.empty_image);
        emptyImg.setImageResource(R.drawable.vector_list_none);

        recyclerView.setHasFixedSize(true);

        // The adapter is created before refreshList so that onDataLoaded finds it; updateList does
        // nothing while it is null.
        adapter = new FolderSelectAdapter(this, layoutInflater);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is disabled, so reloads come from refreshList calls such as the
        // FilterState handler.
        refreshLayout.setEnabled(false);

        refreshList();
    }

    @Override
    protected void onDataLoaded(Object data) {
        allFolders = (List<MediaSet>) data;
        // Shows the whole reloaded list and passes the stored keyword along for highlighting.
        updateList(allFolders, keyword);
    }

    /**
     * Case-insensitive substring match on the folder name shown in the row (getDescription). Null
     * names never match, and an empty keyword restores the full list.
     */
    public void search(String keyword) {
        // Stored so that later loads pass the same keyword to the adapter.
        this.keyword = keyword;
        filteredFolders.clear();
        List<MediaSet> resultList = allFolders;
        // keyword must not be null, and an empty one hands allFolders itself to the adapter; for
        // example "mov" keeps a folder described as "Movies" and drops "Camera".
        if (!keyword.isEmpty()) {
            for (MediaSet set : allFolders) {
                if (set.getDescription() != null &&
                    set.getDescription().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredFolders.add(set);
                }
            }
            resultList = filteredFolders;
        }
        updateList(resultList, this.keyword);
    }

    public void updateList(List<MediaSet> mediaSets, String keyword) {
        if (adapter != null) {
            adapter.updateData(mediaSets, keyword);
            recyclerView.setEmptyView(emptyLayout);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @app.bus.EventSubscriber
    public void onMediaQueueChanged(FilterState playMediaEvent) {
        refreshList();
    }

    @app.bus.EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle colorStyle) {
        // Requires the host activity to be a BaseMediaActivity; the adapter redraw lets holders
        // rebind with the new theme colour used for the keyword highlight.
        super.onThemeChanged(colorStyle);
        ((BaseMediaActivity) activity).onThemeChanged(colorStyle);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ColorThemeManager.getInstance().applyTheme(getContentView());
    }
}
