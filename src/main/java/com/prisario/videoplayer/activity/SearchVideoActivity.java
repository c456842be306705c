/*
 * Searches the video library by name and shows the matches in a grid or a list, with a playback
 * control bar below. onStateReset reloads every video from DatabaseHelper into allVideos and sorts
 * it. It then either reapplies the stored keyword or shows the whole list at a saved scroll
 * position. Typing filters allVideos into results, sorts them and hands results to the adapter.
 * The layout manager is rebuilt on each configuration change, and colors follow night mode, skin
 * and color changes through listeners registered in onCreate and removed in onDestroy.
 */
package com.prisario.videoplayer.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.videoplayer.activity.base.BaseVideoActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.activity.fragment.ControlFragment;
import com.prisario.videoplayer.entity.Video;
import com.prisario.videoplayer.service.MAudioPlayService;
import com.prisario.videoplayer.view.ClearButtonListener;
import com.prisario.videoplayer.view.CustomEditText;
import com.prisario.videoplayer.view.recycle.VideoRecyclerView;
import com.prisario.videoplayer.view.skin.SkinChangeListener;
import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.lb.library.ViewUtil;

import core.base.ui.helper.ClickBinder;
import core.common.player.manager.ColorManager;
import core.common.player.manager.EditStateListener;
import core.common.player.manager.NightModeListener;
import core.common.player.manager.SkinManager;
import core.common.player.manager.data.DatabaseHelper;
import core.common.player.manager.store.PreferenceStore;
import com.prisario.videoplayer.activity.base.PopupWindowHolder;
import core.common.util.MusicActionIntents;

import java.util.ArrayList;
import java.util.Locale;

import video.player.hd.videoplayer.R;

public class SearchVideoActivity extends BaseVideoActivity implements View.OnClickListener, ClearButtonListener, TextWatcher, SkinChangeListener, NightModeListener, EditStateListener {

    private static final String TAG = ClickBinder.newBuilder("jdoe_").append(SearchVideoActivity.class.getSimpleName()).toString();
    private ImageView backButton;
    CustomEditText searchEdit;
    private VideoRecyclerView recyclerView;
    private VideoListAdapter videoAdapter;
    /**
     * Trimmed, lower-cased search text. It stays null until the user first types, and onStateReset
     * uses that to choose between filtering again and showing all videos.
     */
    String keyword;
    /**
     * Reused for every set of search results; the adapter is given this same list instance.
     */
    ArrayList results = new ArrayList();
    ArrayList allVideos = new ArrayList();
    LinearLayoutManager layoutManager;
    private LinearLayout titleLayout;
    private LinearLayout titleParentLayout;
    private LinearLayout rootLayout;
    private View controlContainer;
    public ControlFragment controlFragment;
    PopupWindowHolder popupHolder;

    /**
     * Stores the first visible row and its top offset so the list position can be restored.
     */
    static void saveScrollPosition(SearchVideoActivity activity) {
        View view = activity.layoutManager.c(0);
        if (view != null) {
            int top = view.getTop();
            int position = activity.layoutManager.l(view);
            // A row at position 0 with top 0 is not stored, so earlier saved values stay in place
            // in that case. These are the same keys that onStateReset reads back.
            if (top != 0 || position != 0) {
                PreferenceStore.put("FragmentAlbum_lastOffset", Integer.valueOf(top));
                PreferenceStore.put("FragmentAlbum_lastPosition", Integer.valueOf(position));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated views use it: CustomEditText1
        // only for a white skin outside night mode, CustomEditText0 otherwise.
        setTheme(SkinManager.getInstance().isWhiteSkin() && !MyApplication.config.isNightMode() ? R.style.CustomEditText1 : R.style.CustomEditText0);
        setContentView(R.layout.activity_video_list_search);
        // From API 21 the window draws behind a transparent status bar, with content laid out full
        // screen under it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        updateActionBarHeight();
        backButton = (ImageView) findViewById(R.id.video_search_back);
        backButton.setOnClickListener(this);
        searchEdit = (CustomEditText) findViewById(R.id.video_search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setClearListener(this);

        recyclerView = (VideoRecyclerView) findViewById(R.id.recyclerview);
        View emptyLayout = findViewById(R.id.layout_list_empty);
        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
        emptyText.setText(R.string.search_null);
        recyclerView.setEmptyView(emptyLayout);
        recyclerView.c(true);
        videoAdapter = new VideoListAdapter(this, this);
        videoAdapter.a(true);
        recyclerView.setAdapter(videoAdapter);

        titleLayout = (LinearLayout) findViewById(R.id.layout_search_title);
        titleParentLayout = (LinearLayout) findViewById(R.id.layout_search_title_parent);
        rootLayout = (LinearLayout) findViewById(R.id.search_root_view);
        // This must run after videoAdapter exists, because it sets the adapter's grid mode. It
        // must also run before onStateReset, which may use layoutManager.
        setupLayoutManager(MyApplication.config.getListMode(), getResources().getConfiguration());
        onStateReset();

        controlContainer = findViewById(R.id.search_control_container);
        controlFragment = new ControlFragment();
        showControlBar();
        // On recreation the fragment manager restores the earlier fragment itself, and adding it
        // again would put a second one in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.b(R.id.search_control_container, controlFragment, ControlFragment.class.getSimpleName());
            transaction.a();
        }

        updateThemeColors();
        ColorManager colorManager = ColorManager.getInstance();
        // The contains check stops a second registration from delivering each color change twice.
        if (!colorManager.listeners.contains(this)) {
            colorManager.listeners.add(this);
        }
        SkinManager.getInstance().addListener(this);
        application.listeners.add(this);
    }

    @Override
    protected void onDestroy() {
        // Each registration made in onCreate is undone here, so the shared managers and the
        // application no longer hold this destroyed activity.
        SkinManager.getInstance().removeListener(this);
        ColorManager colorManager = ColorManager.getInstance();
        if (colorManager.listeners.contains(this)) {
            colorManager.listeners.remove(this);
        }
        application.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The control bar is shown only while the audio service instance exists.
        controlContainer.setVisibility(MAudioPlayService.instance == null ? View.GONE : View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onStateReset() {
        LogUtil.log(TAG, "--->>> onVideoListChanged");
        ArrayList beans = DatabaseHelper.getInstance().getVideos();
        allVideos.clear();
        allVideos.addAll(DatabaseHelper.getInstance().getVideos());
        // allVideos is kept in the current sort mode. The filter path sorts results again after
        // filtering.
        MusicActionIntents.sortVideos(MyApplication.config.getSortMode(), allVideos);
        results.clear();
        results.addAll(beans);
        if (keyword != null) {
            onTextChanged(keyword, 0, 0, 0);
        } else {
            videoAdapter.setData(allVideos);
            // Saved offsets are applied only when no search is active and both values are present.
            Object position = PreferenceStore.get("FragmentAlbum_lastPosition", true);
            Object offset = PreferenceStore.get("FragmentAlbum_lastOffset", true);
            if (position != null && offset != null) {
                int p = (Integer) position;
                int o = (Integer) offset;
                layoutManager.f(p, o);
            }
        }
    }

    public void setupLayoutManager(int mode, Configuration configuration) {
        if (recyclerView != null) {
            if (mode == 0) {  //gridview
                int span = 2;
                // Two columns on a phone in portrait, three on a tablet or in landscape. Rotating
                // a phone from portrait to landscape therefore moves from 2 to 3 columns when
                // onConfigurationChanged calls this again.
                if (!ViewUtil.isTablet(this) && (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE))
                    span = 2;
                else
                    span = 3;
                layoutManager = new GridLayoutManager(this, span);
                // Each cell gets an equal share of the screen width; for example, 1080 px over 2
                // columns gives 540 px per cell.
                videoAdapter.setGridMode(true, ViewUtil.getScreenWidth(this) / span);
            } else {
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                videoAdapter.setGridMode(false, 500);
            }
            // A new layout manager is made on each call, so the list lays itself out again with
            // the new span or mode.
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_search_back: {
                onBackPressed();
                break;
            }
            default: {

            }
        }
    }

    @Override
    public void onBackPressed() {
        ViewUtil.hideSoftInput(searchEdit, this);
        AndroidUtil.end(this);
    }

    @Override
    public void onClearClicked(boolean isButton) {
        ViewUtil.hideSoftInput(searchEdit, this);
        // true leaves the screen. false only clears the field, which fires onTextChanged with an
        // empty keyword and shows all videos again.
        if (isButton) {
            onBackPressed();
        } else {
            searchEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no text the full sorted list is shown, and the stored keyword is left as it was.
        if (s == null) {
            videoAdapter.setData(allVideos);
            return;
        }
        // A fixed locale keeps case folding the same whatever the device language. For example, "
        // Holiday " becomes "holiday" and matches a video named "Summer Holiday 2".
        this.keyword = s.toString().trim().toLowerCase(Locale.CHINA);
        if ("".equals(keyword)) {
            results.clear();
            results.addAll(allVideos);
        } else {
            results.clear();
            for (Video video : (ArrayList<Video>) allVideos) {
                // Only the video name is compared here; the path is not.
                if (video.getName().toLowerCase(Locale.CHINA).contains(keyword)) results.add(video);
            }
        }
        // Results are sorted after filtering, so they follow the sort mode even when they were
        // copied straight from allVideos.
        MusicActionIntents.sortVideos(MyApplication.config.getSortMode(), results);
        videoAdapter.setData(results);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void updateThemeColors() {
        if (MyApplication.config.isNightMode()) {
            MusicActionIntents.setLightStatusBar(this, false);
            // -1 is opaque white. The hint uses 0x80 alpha, about half transparent, over white.
            searchEdit.setTextColor(-1);
            searchEdit.setHintTextColor(0x80ffffff);
            Drawable drawable = getResources().getDrawable(R.drawable.search_cancel);
            // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
            // minimum size first; without bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchEdit.setCompoundDrawables(null, null, drawable, null);
            ColorManager.getInstance().applyTitleParent(titleParentLayout);
            ColorManager.getInstance().applyTitle((ViewGroup) titleLayout);
            rootLayout.setBackgroundColor(0xff17181a);
        } else {
            MusicActionIntents.setLightStatusBar(this, SkinManager.getInstance().isWhiteSkin());
            // On a white skin the back icon, text and hint are black-based; on any other skin they
            // are white-based.
            backButton.setColorFilter(new LightingColorFilter(SkinManager.getInstance().isWhiteSkin() ? Color.BLACK : Color.WHITE, 1));
            searchEdit.setTextColor(SkinManager.getInstance().isWhiteSkin() ? Color.BLACK : Color.WHITE);
            searchEdit.setHintTextColor(SkinManager.getInstance().isWhiteSkin() ? 0x80000000 : 0x80ffffff);
            Drawable drawableOld = getResources().getDrawable(R.drawable.search_cancel);
            Drawable drawableNew = getResources().getDrawable(R.drawable.search_cancel_white);
            drawableOld.setBounds(0, 0, drawableOld.getMinimumWidth(), drawableOld.getMinimumHeight());
            drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
            // A white skin gets the search_cancel_white drawable, and any other skin gets
            // search_cancel.
            searchEdit.setCompoundDrawables(null, null, SkinManager.getInstance().isWhiteSkin() ? drawableNew : drawableOld, null);
            SkinManager.getInstance().applyTitleParent(titleParentLayout);
            SkinManager.getInstance().applyTitle(titleLayout);
            rootLayout.setBackgroundColor(0xfff0f0f0);
        }
        videoAdapter.c();
    }

    @Override
    public void onNightModeChanged(boolean dark) {
        updateThemeColors();
    }

    @Override
    public void onColorChanged(int newColor) {
        // A new theme color is handled by the same full recolor as a night-mode change, and the
        // color value itself is not read.
        onNightModeChanged(false);
    }

    @Override
    public void showControlBar() {
        // Visibility changes only when both the container and the fragment exist. In onCreate the
        // fragment is created just before this is called, so the bar is shown there.
        if (controlContainer != null && controlFragment != null) {
            controlContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshControlBar() {

    }

    @Override
    public void hideControlBar() {
        if (controlFragment != null && controlContainer != null) {
            controlContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupLayoutManager(MyApplication.config.getListMode(), newConfig);
        // An open popup is dismissed and its reference dropped on a configuration change, rather
        // than being kept across the new layout.
        if (popupHolder != null && popupHolder.isShowing()) {
            popupHolder.dismiss();
            popupHolder = null;
        }
        ViewUtil.updateSoftInput(searchEdit, this);
    }
}
