/*
 * Finds duplicate videos by content. A background load hashes every file in the queried media list
 * with MD5, groups items with equal digests and keeps only groups of two or more. On load, the
 * first item of each group goes into items for the grid adapter, so items and groups stay
 * index-aligned, which removeItems relies on when deleting. runAsync shows the loading image
 * before the base class starts the load, and the grid's column count follows the device type and
 * orientation.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaItemGroup;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.decoration.GridDividerDecoration;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import video.player.hd.videoplayer.R;

public class ActivityFilterDuplicate extends BaseMediaActivity {

	private RecyclerView recyclerView;
	private LinearLayout emptyLayout;
	private ImageView emptyImage, loadingImage;
	private GridDividerDecoration itemDecoration;
	private DuplicateFileAdapter adapter;
	/**
	 * Parallel to groups: items.get(i) is the representative of groups.get(i).
	 */
	List<MediaItem> items = new ArrayList<>();
	List<MediaItemGroup> groups = new ArrayList<>();
	/**
	 * False while a load runs, true once onDataLoaded has filled the lists.
	 */
	boolean loaded = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_filter_duplicate;
	}

	@Override
	protected void initViews(View contentView, Bundle savedInstanceState) {
		CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
		toolbarLayout.setupToolbar(this, getString(R.string.video_settings_filter_duplicate), R.drawable.vector_menu_back,
				new DuplicateBackClickListener(this));
		emptyLayout = findViewById(R.id.layout_empty_view);
		emptyImage = findViewById(R.id.image_empty);
		emptyImage.setImageResource(
				ColorThemeManager.getInstance().isLightTheme() ? R.drawable.vector_search_list_none_white : R.drawable.vector_search_list_none_black);
		loadingImage = findViewById(R.id.image_loading);
		recyclerView = findViewById(R.id.recyclerview);
		// Created once and reused, so onDataLoaded can remove and re-add the same instance.
		itemDecoration = new GridDividerDecoration(MediaUtils.dpToPx(this, 1.0F), 234157300);
		adapter = new DuplicateFileAdapter(this, getLayoutInflater());
		recyclerView.setAdapter(adapter);
		updateLayoutManager(getResources().getConfiguration());
		runAsync();
	}

	@Override
	protected Object doInBackground() {
		VideoListHolder holder  = new VideoListHolder();
		List<MediaItem> checkedMediaItem = MediaDb.queryMediaItems(1, AdManager.createAllMusicSet(this, 1), false);
		HashMap<String, List<MediaItem>> map = new HashMap<>();
		for (int i = 0; i < checkedMediaItem.size(); i++) {
			String filePath = checkedMediaItem.get(i).getPath();
			BigInteger bi = null;
			try {
				// Each file is read whole in 8192-byte chunks, so the digest reflects the full
				// content, not just the name or size.
				byte[] buffer = new byte[8192];
				int len = 0;
				MessageDigest md = MessageDigest.getInstance("MD5");
				File f = new File(filePath);
				FileInputStream fis = new FileInputStream(f);
				while ((len = fis.read(buffer)) != -1) {
					md.update(buffer, 0, len);
				}
				fis.close();
				byte[] b = md.digest();
				// Signum 1 keeps the number positive, so toString(16) yields a hex key without a
				// minus sign.
				bi = new BigInteger(1, b);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A file that can't be opened or read leaves bi null and is left out of every group.
			if (bi == null) {
				continue;
			}
			String key = bi != null ? bi.toString(16) : " ";

			List<MediaItem> list;
			// An equal digest appends the item to the existing list; a new digest starts a list
			// holding one item.
			if (map.containsKey(key)) {
				list = map.get(key);
				if (list == null) {
					continue;
				}
				list.add(checkedMediaItem.get(i));
			} else {
				list = MediaUtils.singletonList(checkedMediaItem.get(i));
			}
			map.put(key, list);
		}

		List<MediaItemGroup> groupList = new ArrayList<>();
		List<String> key = new ArrayList<>(map.keySet());
		for (int i = 0; i < map.size(); i++) {
			String keyInfo = key.get(i);
			List<MediaItem> list = map.get(keyInfo);
			// Only digests shared by two or more files form a group; for example, three files with
			// digests A, A, B give one group of two under A.
			if (list != null && list.size() > 1) {
				// The group's first item becomes its representative in the grid.
				groupList.add(new MediaItemGroup(keyInfo, list.size(), list.get(0), list));
			}
		}
		holder.items = groupList;
		return holder;
	}

	@Override
	protected void onDataLoaded(Object data) {
		loadingImage.setVisibility(View.GONE);

		groups = ((VideoListHolder)data).items;
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			items.add(groups.get(i).getItem());
		}
		adapter.setItems(items);
		loaded = true;
		emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		// Removing before adding keeps the decoration from being applied twice when data loads
		// again.
		recyclerView.removeItemDecoration(itemDecoration);
		recyclerView.addItemDecoration(itemDecoration);
	}

	@Override
	public void runAsync() {
		loaded = false;
		loadingImage.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		super.runAsync();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ActivityFilterDuplicate.class);
		context.startActivity(intent);
	}

	/**
	 * With clear set, both lists are emptied. Otherwise the item's index in items removes the same
	 * index from groups, which relies on the two lists being aligned.
	 */
	public void removeItems(MediaItem item, boolean clear) {
		if (clear) {
			items.clear();
			groups.clear();
		} else {
			int position = items.indexOf(item);
			items.remove(position);
			groups.remove(position);

		}
		adapter.notifyDataSetChanged();
		emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void updateLayoutManager(Configuration configuration) {
		if (recyclerView != null) {
			// Phones in portrait get 2 columns; tablets, and any device in landscape, get 3.
			int spanCount = !UiUtil.isTablet(this) && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE ? 2 : 3;
			GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
			recyclerView.setLayoutManager(layoutManager);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the column count when the configuration changes while the activity stays
		// alive.
		updateLayoutManager(getResources().getConfiguration());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_duplicate_file_activity, menu);

		View delete = menu.findItem(R.id.menu_delete).getActionView();
		// The delete action view gets its click handler only when it is an ImageView.
		if (delete instanceof ImageView) {
			((ImageView) delete).setColorFilter(new LightingColorFilter(Color.WHITE, 1));
			delete.setOnClickListener(new DuplicateDeleteClickListener(this));
		}


		return super.onCreateOptionsMenu(menu);
	}
}
