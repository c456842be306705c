/*
 * Lets the user filter the videos from the play history by typing a keyword, and shows the matches
 * in a grid. refreshVideos loads the history into two lists. allVideos is a sorted master copy,
 * and results is the list the adapter displays. onTextChanged rebuilds results from allVideos on
 * every edit and hands it to the adapter. keyword holds the last query so that a refresh applies
 * it again. onCreate must create the adapter before it calls refreshVideos, because the refresh
 * writes to the adapter.
 */
package com.zenlavex.lite.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.lb.library.AndroidUtil;
import com.zenlavex.lite.activity.base.BaseVideoActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.bean.VideoItem;
import com.zenlavex.lite.util.DeviceUtil;
import com.zenlavex.lite.util.VideoListHelper;
import com.zenlavex.lite.mode.data.PlayHistory;
import com.zenlavex.lite.view.CustomEditText;
import com.zenlavex.lite.view.SearchListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import video.player.hd.videoplayer.R;

public class SearchVideoGridActivity extends BaseVideoActivity implements
		TextWatcher, View.OnClickListener, SearchListener {
	private GridView gridView;
	CustomEditText searchEdit;
	/**
	 * This is the same list instance passed to the adapter in onCreate, so it is always cleared
	 * and refilled in place, never replaced.
	 */
	ArrayList results = new ArrayList();
	private VideoGridAdapter2 adapter;
	/**
	 * Only refreshVideos writes to this list; filtering reads it, so each new query starts from
	 * the full set.
	 */
	private ArrayList allVideos = new ArrayList();
	/**
	 * Stays null until the first text change, so the first refresh shows allVideos directly.
	 */
	private String keyword;

	public void afterTextChanged(Editable paramEditable) {
	}

	/**
	 * Hides the keyboard first. A true value closes the screen. A false value clears the text,
	 * which runs onTextChanged with an empty query and restores the full list.
	 */
	public final void onEditAction(boolean search) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		if (search == true) {
			AndroidUtil.end(this);
		} else {
			searchEdit.setText("");
		}
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void refreshVideos() {
		ArrayList localArrayList = PlayHistory.getInstance().getVideoList();
		results.clear();
		results.addAll(localArrayList);
		allVideos.clear();
		allVideos.addAll(localArrayList);
		VideoListHelper.sort(MyApplication.mainHelper.getSortType(), allVideos);
		// Any non-null keyword, including an empty one, goes through onTextChanged so that
		// filtering and sorting match what the user typed.
		if (keyword != null) {
			onTextChanged(keyword, 0, 0, 0);
		} else {
			adapter.setVideos(allVideos);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.video_search_back:
			AndroidUtil.end(this);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		if (adapter.isPopupShowing() == true) {
			adapter.dismissPopup();
		}
		// Recomputes the column count from the new orientation.
		updateColumnCount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_search);
		findViewById(R.id.video_search_back).setOnClickListener(this);
		searchEdit = (CustomEditText) findViewById(R.id.video_search_edit);
		searchEdit.addTextChangedListener(this);
		searchEdit.setSearchListener(this);
		gridView = (GridView) findViewById(R.id.video_search_gridView);
		gridView.setEmptyView(findViewById(R.id.video_search_empty));
		updateColumnCount();
		// The adapter is built after the column count is set and before refreshVideos, which needs
		// it.
		adapter = new VideoGridAdapter2(this, this, results);
		gridView.setAdapter(adapter);
		refreshVideos();
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		if (paramCharSequence == null) {
			return;
		}
		// Both the query and each title are folded with Locale.CHINA, so they compare the same
		// way. For example, "  Cat " becomes "cat" and matches the title "My CAT clip".
		keyword = paramCharSequence.toString().trim()
				.toLowerCase(Locale.CHINA);
		// An empty or whitespace-only query copies every video back.
		if ((keyword == null) || ("".equals(keyword))) {
			results.clear();
			results.addAll(allVideos);
		} else {
			results.clear();
			Iterator localIterator = allVideos.iterator();
			while (true) {
				if (!localIterator.hasNext()) {
					break;
				}
				VideoItem video = (VideoItem) localIterator.next();
				if (video.getTitle().toLowerCase(Locale.CHINA).contains(keyword)) {
					results.add(video);
				}

			}
		}

		// The results are re-sorted with the current sort type after each filter pass.
		VideoListHelper.sort(MyApplication.mainHelper.getSortType(), results);
		adapter.setVideos(results);
	}

	/**
	 * Landscape or tablet screens get 3 columns; anything else gets 2.
	 */
	private void updateColumnCount() {
		if (DeviceUtil.isLandscape(this) == true) {
			gridView.setNumColumns(3);
		} else if (DeviceUtil.isTablet(this))
			gridView.setNumColumns(3);
		else {
			gridView.setNumColumns(2);
		}
	}
}
