/*
 * Lets the user pick videos to add to a playlist. Two tabs, each a fragment built from the same
 * MediaSet passed in by start2, list the videos, while a toolbar title row switches between a
 * selection count and a search box. Text typed in the search box is pushed to both fragments as a
 * keyword, and the sort button chooses its menu from the current tab and the first fragment's sort
 * type. Selections live in the shared VideoSelectionManager, whose size drives the title through
 * onSelectChange and which is cleared in onRelease. The done button shows a waiting dialog and
 * starts AddVideoToPlayListTask, and dismissProgress closes every open BaseDialog.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.MyTabLayout;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.progress.ProgressDialog2;

import app.media.util.MediaUtils;
import app.ui.pager.TabPagerAdapter;
import app.video.dialog.SortMenu;
import app.video.dialog.VideoFolderSortMenu;
import app.video.folder.PlaylistVideoFragment;
import app.video.folder.VideoListFragment;
import app.ui.holder.Slot;
import app.theme.ColorThemeManager;
import app.bus.EventSubscriber;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class ActivityAddVideoToPlayList extends BaseMediaActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener,
		TextWatcher {

	private CustomToolbarLayout toolbarLayout;

	private TextView titleText;
	private LinearLayout titleLayout1;
	private LinearLayout titleLayout2;
	private EditText searchEditText;
	private MyTabLayout tabLayout;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Index of the selected tab, kept in step by onTabSelected; 0 is the first tab, which holds
	 * videoFragment and decides the sort menu and back handling.
	 */
	private int currentTab = 0;
	private String keyword = "";
	/**
	 * Set from the launch intent in interceptOnCreate and handed to both fragments as their "set"
	 * argument.
	 */
	MediaSet mediaSet;


	private VideoListFragment videoFragment;
	private PlaylistVideoFragment playlistFragment;

	/**
	 * The activity argument is not used; the dismiss goes through BaseDialog.dismissAll alone.
	 */
	static void dismissProgress(ActivityAddVideoToPlayList activity) {
		BaseDialog.dismissAll();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_select_layout;
	}

	@Override
	protected void initViews(View contentView, Bundle savedInstanceState) {

		toolbarLayout = findViewById(R.id.custom_toolbar_layout);
		toolbarLayout.setupToolbar(this, null, R.drawable.vector_menu_back, new BackClickListener(this));
		View titleView = getLayoutInflater().inflate(R.layout.layout_select_media_title, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title row fills the toolbar's
		// remaining width and is pinned to its end.
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-1, -2);
		lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		toolbarLayout.getToolbar().addView(titleView, lp);

		titleText = titleView.findViewById(R.id.title1_text);
		titleLayout1 = titleView.findViewById(R.id.layout_title1);
		titleLayout2 = titleView.findViewById(R.id.layout_title2);
		titleView.findViewById(R.id.title1_search).setOnClickListener(this);
		titleView.findViewById(R.id.title2_clear).setOnClickListener(this);
		titleView.findViewById(R.id.select_media_sort).setOnClickListener(this);
		titleView.findViewById(R.id.select_media_done).setOnClickListener(this);
		searchEditText = titleView.findViewById(R.id.title2_edittext);


		searchEditText.addTextChangedListener(this);

		searchEditText.setHintTextColor(MediaUtils.withAlpha(Color.WHITE, 0.5F));
		searchEditText.setHighlightColor(ColorThemeManager.getInstance().getTheme().getHighlightColor());

		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.select_media_view_pager);

		List fragments = new ArrayList<>(1);

		videoFragment = new VideoListFragment();
		Bundle videoArgs = new Bundle();
		videoArgs.putParcelable("set", mediaSet);
		videoFragment.setArguments(videoArgs);
		playlistFragment = new PlaylistVideoFragment();
		Bundle playlistArgs = new Bundle();
		playlistArgs.putParcelable("set", mediaSet);
		// The playlist fragment gets the same set a second time under its own key.
		playlistArgs.putParcelable("playlistset", mediaSet);
		playlistFragment.setArguments(playlistArgs);
		fragments.add(videoFragment);
		fragments.add(playlistFragment);
		List<String> tabNames = new ArrayList<>(1);
		tabNames.add(getString(R.string.folder_video));
		tabNames.add(getString(R.string.hide_title_video));
		// Tab titles pair with fragments by position, so the two lists must stay in the same
		// order.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentTab);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(this);
	}

	@Override
	protected void onRelease() {
		ActivityThemeHelper.release(this);
		// The selection singleton outlives this screen, so it is emptied here; otherwise picks
		// from this visit would still be counted when the screen opens again.
		VideoSelectionManager.getInstance().clear();
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_media_done:
			String waiting = this.getString(R.string.common_waiting);
			ProgressDialog2.showWithMessage(this, waiting);
			new AddVideoToPlayListTask(this).start();
			break;
		case R.id.select_media_sort:
			(currentTab == 0 && videoFragment.getSortType() == 0 ? new VideoFolderSortMenu(this) : new SortMenu(this)).show(v);
			break;

		case R.id.title1_search: {
			titleLayout1.setVisibility(View.GONE);
			titleLayout2.setVisibility(View.VISIBLE);

			// Focus is requested only after the search row is visible, so the edit text can take
			// input at once.
			searchEditText.setFocusable(true);
			searchEditText.setFocusableInTouchMode(true);
			searchEditText.requestFocus();

			app.media3.MediaUtils.setCursorColor(searchEditText,
					ColorThemeManager.getInstance().getTheme().getHighlightColor());

			break;
		}
		case R.id.title2_clear:
			// A press while there is text only empties the box. A press when the trimmed text is
			// already empty, for example "  ", also swaps back to the title row. setText("") then
			// fires onTextChanged, which clears the fragments' keyword.
			String condition = searchEditText.getText().toString().trim();
			if (condition.isEmpty()) {
				titleLayout2.setVisibility(View.GONE);
				titleLayout1.setVisibility(View.VISIBLE);
			}
			searchEditText.setText("");
			break;
		default:
			break;
		}
	}

	@EventSubscriber
	public void onSelectChange(Slot event) {
		// The count comes from the shared selection manager rather than from the event, so any
		// Slot event simply refreshes the title.
		int size = VideoSelectionManager.getInstance().getItems().size();
		titleText.setText(getString(R.string.select_media, size));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		keyword = s.toString();
		// Both fragments are filtered even when one is hidden, so switching tabs shows results for
		// the same keyword.
		videoFragment.setKeyword(keyword);
		playlistFragment.setKeyword(keyword);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		currentTab = tab.getPosition();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onBackPressed() {
		// On the first tab, back leaves multi-select mode before it leaves the screen.
		if (currentTab == 0 && videoFragment.isSelectionMode()) {
			videoFragment.exitSelection();
		} else {
			super.onBackPressed();
		}
	}

	public static void start2(Context context, MediaSet mediaSet) {
		Intent intent = new Intent(context, ActivityAddVideoToPlayList.class);
		// This extra key must match the one read in interceptOnCreate.
		intent.putExtra("KEY_VIDEO_SET", mediaSet);
		context.startActivity(intent);
	}

	@Override
	protected boolean interceptOnCreate(Bundle savedInstanceState) {
		if (getIntent() != null) {
			mediaSet = getIntent().getParcelableExtra("KEY_VIDEO_SET");
		}
		// Without a media set the method returns true without consulting the base class; otherwise
		// the base decision applies.
		if (mediaSet == null) {
			return true;
		} else {
			return super.interceptOnCreate(savedInstanceState);
		}
	}
}
