/*
 * Runs the same keyword search over the play history as a single-column list. refreshVideos copies
 * the history into a sorted master list (allVideos) and into results, which the adapter displays.
 * onTextChanged refills results by matching titles as case-insensitive substrings, sorts it and
 * pushes it to the adapter. The last keyword is kept so that a refresh filters again. Unlike the
 * grid variant, a configuration change only closes the adapter popup; there is no layout recount.
 */
package com.zenlavex.lite.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.lb.library.AndroidUtil;
import com.zenlavex.lite.activity.base.BaseVideoActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.bean.VideoItem;
import com.zenlavex.lite.util.VideoListHelper;
import com.zenlavex.lite.mode.data.PlayHistory;
import com.zenlavex.lite.view.CustomEditText;
import com.zenlavex.lite.view.SearchListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import video.player.hd.videoplayer.R;

public class SearchVideoListActivity extends BaseVideoActivity implements TextWatcher, View.OnClickListener, SearchListener
{
	CustomEditText searchEdit;
	/**
	 * The adapter holds this exact list, so filtering clears and refills it instead of assigning a
	 * new one.
	 */
	ArrayList<VideoItem> results = new ArrayList<VideoItem>();
	private ArrayList<VideoItem> allVideos = new ArrayList<VideoItem>();
	private VideoListAdapter2 adapter;
	private ListView listView;
	/**
	 * Null until text is first entered; after that, even an empty string sends refreshes through
	 * onTextChanged.
	 */
	private String keyword;

	public void afterTextChanged(Editable paramEditable)
	{
	}

	/**
	 * The keyboard is hidden in both cases. Clearing the field makes the TextWatcher fire with an
	 * empty query, which shows every video again.
	 */
	public final void onEditAction(boolean search)
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		if (search == true)
			AndroidUtil.end(this);
		else
			searchEdit.setText("");
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3)
	{
	}

	/**
	 * Reloads the history into both lists, sorts the master copy, then either reapplies the stored
	 * keyword or shows everything.
	 */
	public final void refreshVideos()
	{
		ArrayList localArrayList = PlayHistory.getInstance().getVideoList();
		this.results.clear();
		this.results.addAll(localArrayList);
		this.allVideos.clear();
		this.allVideos.addAll(localArrayList);
		VideoListHelper.sort(MyApplication.mainHelper.getSortType(), this.allVideos);
		if (this.keyword != null)
			onTextChanged(this.keyword, 0, 0, 0);
		else
			this.adapter.setVideos(this.allVideos);
	}

	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
		default:
			break;
		case R.id.video_search_back:{
			AndroidUtil.end(this);
			break;
		}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration)
	{
		super.onConfigurationChanged(paramConfiguration);
		if (this.adapter.isPopupShowing() == true)
			this.adapter.dismissPopup();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list_search);
		findViewById(R.id.video_search_back).setOnClickListener(this);

		this.searchEdit = ((CustomEditText) findViewById(R.id.video_search_edit));
		this.searchEdit.addTextChangedListener(this);
		this.searchEdit.setSearchListener(this);
		// The list view uses the id named video_search_gridView from this layout.
		this.listView = ((ListView) findViewById(R.id.video_search_gridView));
		this.listView.setEmptyView(findViewById(R.id.video_search_empty));
		this.adapter = new VideoListAdapter2(this, this, this.results);
		this.listView.setAdapter(this.adapter);
		// Must follow the adapter creation, since the refresh calls adapter.setVideos.
		refreshVideos();
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3)
	{
		if (paramCharSequence == null)
			return;
		// Trimmed and lowercased with Locale.CHINA. For example, " Trip " becomes "trip" and
		// matches "Summer TRIP".
		this.keyword = paramCharSequence.toString().trim()
				.toLowerCase(Locale.CHINA);
		if ((this.keyword == null) || ("".equals(this.keyword)))
		{
			this.results.clear();
			this.results.addAll(this.allVideos);
		} else
		{
			this.results.clear();
			// Walks the full sorted list and keeps each video whose lowercased title contains the
			// keyword.
			Iterator localIterator = this.allVideos.iterator();
			while (true)
			{
				if (!localIterator.hasNext())
					break;
				VideoItem video = (VideoItem) localIterator.next();
				if (video.getTitle().toLowerCase(Locale.CHINA)
						.contains(this.keyword)==true)
				{
					this.results.add(video);
				}

			}
		}

		// Sorted again with the current sort type before display.
		VideoListHelper.sort(MyApplication.mainHelper.getSortType(), this.results);
		this.adapter.setVideos(this.results);
	}
}
