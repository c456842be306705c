/*
 * Shows the songs of one media set in a list, and picks the empty-state text, drag support,
 * toolbar and header from the set's id. initViews reads the set from the arguments or falls back
 * to an all-music set, builds the adapter and index bar, then calls refreshList. loadData queries
 * the items and packs them into a MusicQueueState, which onDataLoaded passes to the adapter, the
 * index bar and the header. Bus events update the adapter or reload the list when the current
 * song, the list contents or the theme change.
 */
package app.music.list;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.ListHeaderView;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.index.SectionIndexController;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.event.FilterState;
import app.event.ItemHolder;
import app.bus.EventSubscriber;
import app.media.file.HideFileManager;
import app.media.menu.MediaSetMoreMenu;
import app.media2.MediaDb;
import app.media3.SettingManager;
import app.overlay.AdManager;
import app.overlay.ClickGuard;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import java.io.File;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MusicSetFragment extends BaseFragment implements View.OnClickListener {
  MusicListAdapter adapter;  MusicRecyclerView recyclerView;  RecyclerLocationView locationView;
  private LinearLayoutManager layoutManager; private SectionIndexController indexController; private View emptyLayout;
  boolean artistMusic;  public MediaSet mediaSet; ListHeaderView headerView; GiftEntity giftEntity;

  /**
   * Puts the set and two flags into the arguments. initViews and onCreateOptionsMenu read them
   * back under the same keys, so the key strings must stay in step.
   */
  public static MusicSetFragment newInstance(MediaSet item, boolean artitMusic, boolean bundle) {
    MusicSetFragment fragment = new MusicSetFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable("set", item);
    arguments.putBoolean("isArtistMusic", artitMusic);
    arguments.putBoolean("showAppWall", bundle);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override protected int getLayoutId() {
      return R.layout.fragment_music;
  }

  @Override protected void initViews(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
    Bundle action = getArguments();
    MediaSet set = null;
    if (action != null) { //获取列表
      set = action.getParcelable("set");
      artistMusic = action.getBoolean("isArtistMusic");
    }
    // If the bundle or the set is missing, the set built by AdManager.createAllMusicSet is used
    // instead.
    if (set == null) {
      set = AdManager.createAllMusicSet(activity, 0);
    }
    if (set.getId() == -5 && !artistMusic) { //设置描述
      set.setDescription(null);
    }
    mediaSet = set;

    emptyLayout = view.findViewById(R.id.layout_list_empty);

    // Positive ids and ids -1 and -3 show the empty-state button. For -1 and -3 the button is
    // relabelled to rescan and a second text line appears. Id -14 instead gets private-file text
    // and image.
    if (mediaSet.getId() > 0 || mediaSet.getId() == -1 || mediaSet.getId() == -3) {
      TextView buttonView = emptyLayout.findViewById(R.id.empty_button);
      buttonView.setVisibility(View.VISIBLE);
      if (mediaSet.getId() == -1 || mediaSet.getId() == -3) {
        View view2 = emptyLayout.findViewById(R.id.empty_text_2);
        view2.setVisibility(View.VISIBLE);
        buttonView.setText(R.string.rescan_library);
      }
      buttonView.setOnClickListener(new AddMusicClickListener(MusicSetFragment.this));
    } else if (mediaSet.getId() == -14) {
        TextView textView = emptyLayout.findViewById(R.id.empty_text);
        textView.setText(R.string.no_audio_file_tips_private);
        ImageView imageView = emptyLayout.findViewById(R.id.empty_image);
        imageView.setImageResource(R.drawable.vector_private_none);
    }
    recyclerView = view.findViewById(R.id.recyclerview);
    layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    adapter = new MusicListAdapter(this, layoutInflater); //列表适配器
    // Stable ids are enabled only for ids of zero or below. The same split decides drag support
    // below, where only positive ids get an ItemTouchHelper for reordering rows.
    adapter.setHasStableIds(mediaSet.getId() <= 0);
    recyclerView.setAdapter(adapter);
    if (mediaSet.getId() > 0) {
        new ItemTouchHelper(new DragCallback(new NoOpSelectionFilter(this))).attachToRecyclerView(recyclerView); // 管理 item 的拖拽和拖动事件(选中)
    }
    CustomToolbarLayout toolbarLayout = view.findViewById(R.id.custom_toolbar_layout);
    String title; //歌单标题
    // For ids -1, -4, -14, -5 and -8 the toolbar is hidden and no options menu is requested. Id -4
    // also gets a header view, which onDataLoaded later fills with artist albums.
    if (mediaSet.getId() == -1 || mediaSet.getId() == -4 || mediaSet.getId() == -14
            || mediaSet.getId() == -5 || mediaSet.getId() == -8) {
        toolbarLayout.setVisibility(View.GONE);
        if (mediaSet.getId() == -4) {
          headerView = new ListHeaderView(activity);
    } } else {
      // For id -6 the set name is treated as a path and only its last segment becomes the title.
      // For example, a name of /sdcard/Music/Rock gives Rock.
      if (mediaSet.getId() == -6) {
          title = new File(mediaSet.getName()).getName();
      } else {
          title = mediaSet.getName(); }
      toolbarLayout.setToolbarTitle(activity, title);
      setHasOptionsMenu(true);
    }

    RecyclerIndexBar recycler = view.findViewById(R.id.recyclerview_index); // 索引栏
    indexController = new SectionIndexController(recyclerView, recycler);
    // The location view is looked up in the activity's layout rather than the fragment's, so it
    // may be null. When it exists, it starts at the adapter's playing index.
    locationView = activity.findViewById(R.id.recyclerview_location);
    if (locationView != null) {
        locationView.setRecyclerView(recyclerView);
        locationView.setPosition(adapter.playingIndex);
    }
    refreshList();
  }

  // 刷新 FloatingButton
  @Override public void resetFloatingViews(CustomFloatingActionButton fab, RecyclerLocationView locationView) {
    if (this.locationView != null) {
        this.locationView.setAutoHideEnabled(true);
        this.locationView.setRecyclerView(recyclerView);
        this.locationView.setPosition(adapter.playingIndex); }
    if (fab != null) {
      int id = mediaSet.getId();
      // Ids 1, -2, -3, -11 and every id of 3 or more share setting key 2 for the shuffle choice.
      // For example, id 5 reads the setting for 2, while id -1 reads its own.
      if (id == 1 || id == -2 || id == -3
              || id == -11 || id >= 3) {
        id = 2;
      }
      // When shuffle is off, the button is detached from any list by passing nulls.
      if (SettingManager.getInstance().isFabShuffle(id)) {
        fab.setImageResource(R.drawable.ic_shuffle);
        fab.bindRecyclerView(recyclerView, mediaSet);
      }else {
          fab.bindRecyclerView(null, null);
      } } }

  // 加载
  @Override protected Object loadData() {
    MusicQueueState state = new MusicQueueState(this, null);
    List<MediaItem> originalItems;
    // Id -14 lists hidden files from HideFileManager. Every other set is queried from MediaDb,
    // with the last argument true for negative ids.
    if (mediaSet.getId() == -14) { // 歌单id - 隐藏文件
      originalItems = HideFileManager.getHiddenMusic();
    } else {
      originalItems = MediaDb.queryMediaItems(0, mediaSet, mediaSet.getId() < 0);
    }
    // The count is taken before any gift row is inserted, so the set's music count leaves that row
    // out.
    state.playedCount = originalItems.size();
    // A gift row is added only to a non-empty set with id -1, and only when AppWall returns a
    // gift.
    if (mediaSet.getId() == -1 && !originalItems.isEmpty()) { // 添加FakeWall
      giftEntity = AppWall.getInstance().getGift();
      if (giftEntity != null) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.setCategory(-5); //AppWall
        mediaItem.setMediaType(0);
        mediaItem.setTitle(giftEntity.getTitle());
        mediaItem.setArtist(giftEntity.getDetails());
        mediaItem.setPath(giftEntity.getName());
        // With four or more songs the gift row goes at index 3, otherwise at the end; two songs
        // put it at index 2. selectedIndex records the position and is passed to the adapter.
        if (originalItems.size() >= 4) {
          originalItems.add(3, mediaItem); //在歌单歌曲列表索引 3 处插入 AppWall 条目
          state.selectedIndex = 3;
        } else {
          originalItems.add(mediaItem); //在歌单歌曲列表最后 添加 AppWall 条目
          state.selectedIndex = originalItems.size() - 1;
        } } }
    state.originalItems = originalItems;
    // Only id -4, the one with a header, loads artist albums into state.items. For other ids this
    // method does not set that field.
    if (mediaSet.getId() == -4) {
       state.items = MediaDb.queryArtistAlbums(0, mediaSet.getName(), true);
    }
    return state;
  }

  @Override protected void onDataLoaded(Object data) {
    MusicQueueState state = (MusicQueueState) data;
    // Data is set before updatePlayingItem so the playing row is found in the new list. The index
    // bar reads adapter.items after setData for the same reason.
    adapter.setData(state.originalItems, state.selectedIndex);
    mediaSet.setMusicCount(state.playedCount);
    adapter.updatePlayingItem(AudioController.getInstance().getCurrentItem());
    // 刷新索引栏
    indexController.setMediaItems(mediaSet, adapter.items);
    if (headerView != null) headerView.setItems(state.items);
    // The empty view is attached only once data arrives. onMusicListChanged detaches it before
    // reloading.
    recyclerView.setEmptyView(emptyLayout);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.menu_search:
        // Search opens only when ClickGuard.isAllowed returns true.
        if (ClickGuard.isAllowed()) {
            ((BaseMediaActivity) activity).onDialogChanged(new SearchFragment(), true); // 搜索fragment
        }
        break;
      case R.id.menu_more:
          new MediaSetMoreMenu(activity, mediaSet).show(v); // 歌单More菜单
        break;
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is cleared before inflating, so repeated calls do not add duplicate items.
    menu.clear();
    inflater.inflate(R.menu.menu_fragment_music, menu);
    View view = menu.findItem(R.id.menu_search).getActionView();
    if (view instanceof ImageView) {
      ImageView menuView = (ImageView) view;
      // Action icons are tinted black on light themes and white otherwise.
      menuView.setColorFilter(new LightingColorFilter(ColorThemeManager.getInstance().isLightTheme() ? Color.BLACK : Color.WHITE, 1));
    }
    view.setOnClickListener(this);

    view = menu.findItem(R.id.menu_more).getActionView();
    if (view instanceof ImageView) {
      ImageView menuView = (ImageView) view;
      menuView.setColorFilter(new LightingColorFilter(ColorThemeManager.getInstance().isLightTheme() ? Color.BLACK : Color.WHITE, 1));
      view.setOnClickListener(this);
    }

    // showAppWall is true when there are no arguments or the key is absent. When it is false, the
    // app wall item is removed from the menu.
    boolean showAppWall = true;  Bundle arguments = getArguments();
    if (arguments != null) {
      showAppWall = arguments.getBoolean("showAppWall", true);
    }
    if (showAppWall) {
      AppWallView appwallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
      // The app wall view's refresh runs 300 ms after the menu is created.
      if (appwallView != null) appwallView.postDelayed(new AppWallRefreshRunnable(this, appwallView), 300L); // 延迟刷新 AppWall
    } else {
        menu.removeItem(R.id.menu_appwall);
    }
  }

  @Override public void onDestroyView() {
    // Detaches the activity's location view from this list before the fragment's views are
    // destroyed.
    if (locationView != null)  {
        locationView.detachRecyclerView(recyclerView);
    }
    super.onDestroyView();
  }

  // 当前歌变化
  @EventSubscriber public void onMusicChanged(ItemHolder holder) {
      adapter.updatePlayingItem(holder.getItem());
  }

  //  列表变化 (listener)
  @EventSubscriber public void onMusicListChanged(FilterState state) {
    // A reload happens only for events that are loopable and accept this set's id. Ids -2 and -11
    // reload 600 ms later through RefreshRunnable; all other ids reload at once.
    if (state.isLoopable()) {
      if (state.accepts(mediaSet.getId())) {
        if (recyclerView != null) {
            recyclerView.setEmptyView(null);
        }
        if (mediaSet.getId() == -2 || mediaSet.getId() == -11) {
          if (recyclerView != null) {
              recyclerView.postDelayed(new RefreshRunnable(this), 600L);
          }
        } else {
          refreshList();
        }
      }
    }
  }

  @Override @EventSubscriber public void onThemeChanged(ColorStyle colorStyle) {
      super.onThemeChanged(colorStyle);
      // Rebinds every row after the theme changes.
      recyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override public void onPause() {
      super.onPause();
  }

}
