/*
 * Search screen: a SearchView placed in the toolbar, a recycler with dividers and an empty view,
 * and a SearchAdapter. loadData builds a SearchResult from one media item query and two media set
 * queries, and onDataLoaded hands it to the adapter. Each text change passes a trimmed, lowercased
 * query to the adapter. Event bus handlers update the playing item and reload the list when a
 * matching list change arrives.
 */
package app.music.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.SearchListener;
import com.prisario.music.view.SearchView;
import com.prisario.music.view.recycle.ConfigurableDividerBuilder;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.UiUtil;
import app.bus.EventSubscriber;
import app.media2.MediaDb;
import app.event.FilterState;
import app.event.ItemHolder;

import video.player.hd.videoplayer.R;

public class SearchFragment extends BaseFragment implements SearchListener {

    /**
     * Package-visible so SearchItemHolder can hide the keyboard through its edit text.
     */
    SearchView searchView;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    SearchAdapter adapter;
    /**
     * Built by the no-arg constructor; its id decides the item query flag and which list change
     * events trigger a reload.
     */
    MediaSet mediaSet;

    public SearchFragment() {
        mediaSet = new MediaSet();

    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        CustomToolbarLayout customToolbarLayout = (CustomToolbarLayout) view.findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupToolbar(activity, null, R.drawable.vector_menu_back, new SearchBackClickListener(this));

        // Built in code and added to the toolbar at full width, so it fills the title area.
        searchView = new SearchView(activity, null);
        searchView.setListener(this);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        customToolbarLayout.getToolbar().addView(searchView, lp);

        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.layout_list_empty);
        recyclerView.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ConfigurableDividerBuilder dividerBuilder = new ConfigurableDividerBuilder(activity);
        dividerBuilder.setColor(R.color.color_divider_1);
        dividerBuilder.setSize(1);
        recyclerView.addItemDecoration(dividerBuilder.build());
        adapter = new SearchAdapter(this, layoutInflater);
        // Stable ids require the adapter to give each row a unique, unchanging id.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // Starts the first load as soon as the views exist.
        refreshList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void goBack() {
        // The keyboard is hidden before leaving, while the edit text is still attached.
        UiUtil.hideSoftInput(searchView.getEditText(), activity);
        super.goBack();
    }

    @Override
    protected Object loadData() {
        // The flag passed with the item query is true when the set's id is negative; the two set
        // queries use the types -5 and -4.
        return new SearchResult(MediaDb.queryMediaItems(0, mediaSet, mediaSet.getId() < 0), MediaDb.queryMediaSets(0, -5, true), MediaDb.queryMediaSets(0, -4, true));
    }

    @Override
    protected void onDataLoaded(Object data) {
        adapter.updateResults((SearchResult) data);
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Normalizes the query, for example "  Rock " becomes "rock"; returning false leaves
        // default handling in place.
        adapter.setQuery(str.trim().toLowerCase());
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        UiUtil.hideSoftInput(searchView.getEditText(), activity);
        // Only hides the keyboard, since filtering already happened on each text change.
        return false;
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder itemHolder) {
        adapter.setPlayingItem(itemHolder.getItem());
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState state) {
        // Reloads only when the state is loopable and accepts this fragment's set id.
        if (state.isLoopable() && state.accepts(mediaSet.getId())) {
            refreshList();
        }
    }
}
