/*
 * Searches for lyrics or subtitles for the media item given in the intent and lists the results.
 * The item's isMusic flag switches every label, hint and spinner choice between lyric and subtitle
 * wording. reloadLyrics shows a progress dialog and runs a LyricLoadTask on the network executor
 * with the spinner's selected search type, and the search box filters the adapter's rows as the
 * user types. The activity is started for a result, reloads when a lyric file changes on the bus,
 * and finishes when an EmptyPlaceholder event arrives.
 */
package com.prisario.music.activity.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.view.CustomSpinner;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.index.SectionIndexController;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.progress.ProgressDialog2;
import app.media.menu.LyricFileChangedEvent;
import app.task.ExecutorHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import player.lyric.browser.EmptyViewHelper;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class ActivityLyricList extends BaseMediaActivity implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Swaps the list for the empty-state layout; its text is set in initViews.
     */
    EmptyViewHelper emptyHelper;
    LyricListAdapter adapter;
    MediaItem mediaItem;
    /**
     * Ties the recycler view to the side index bar; onRelease hides its toast.
     */
    SectionIndexController indexHelper;
    private CustomSpinner searchSpinner;
    /**
     * Read from "KEY_IS_MAIN", defaulting to false when the extra is absent.
     */
    boolean isMain;
    private Toolbar toolbar;

    static void resetDialog(ActivityLyricList activityLyricList) {
        BaseDialog.dismissAll();
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        // Hides any index toast and dismisses open BaseDialogs before the activity goes away.
        indexHelper.hideToast();
        BaseDialog.dismissAll();
    }

    public void reloadLyrics() {
        // The spinner position is read on the main thread before the task is queued, so the task
        // uses the search type chosen at that moment. The task gets the application context rather
        // than the activity.
        int searchType = searchSpinner.getSelectedPosition();
        ProgressDialog2.showWithMessage(this, getString(R.string.common_waiting));
        Context context = getApplicationContext();
        ExecutorHolder.getNetworkExecutor().execute(new LyricLoadTask(this, searchType, context));
    }

    public static void start(Activity activity, MediaItem mediaItem, boolean isMain) {
        Intent intent = new Intent(activity, ActivityLyricList.class);
        intent.putExtra("KEY_MUSIC", mediaItem);
        intent.putExtra("KEY_IS_MAIN", isMain);
        // Opened with request code 13800 so the caller can receive this activity's result; the
        // media item and the isMain flag travel as extras.
        activity.startActivityForResult(intent, 13800);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lyric_list;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        ColorThemeManager.getInstance().getTheme();
        UiUtil.fitViewToStatusBar(contentView.findViewById(R.id.status_bar_space));
        toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        // Toolbar title, empty text, search hint and spinner items all switch on isMusic, so a
        // non-music item gets subtitle wording throughout.
        toolbar.setTitle(mediaItem.isMusic() ? R.string.lyrics_selection : R.string.subtitles_selection);
        toolbar.setNavigationOnClickListener(new LyricListBackListener(this));
        toolbar.inflateMenu(R.menu.menu_activity_lyric_list);
        toolbar.setOnMenuItemClickListener(new LyricMenuItemListener(this));
        MusicRecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LyricListAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        // The empty layout is cast to LinearLayout, so layout_list_empty must be declared as one
        // in the layout.
        emptyHelper = new EmptyViewHelper(recyclerView, (LinearLayout) contentView.findViewById(R.id.layout_list_empty));
        emptyHelper.setEmptyText(getString(mediaItem.isMusic() ? R.string.no_lrc_1 : R.string.no_subtitles_found));
        EditText editText = contentView.findViewById(R.id.search_edit_text);
        editText.setHint(mediaItem.isMusic() ? R.string.search_lyric : R.string.search_subtitle);
        editText.addTextChangedListener(this);
        searchSpinner = contentView.findViewById(R.id.main_info_spinner);
        searchSpinner.setItems(mediaItem.isMusic() ? R.array.search_lyric_array : R.array.search_subtitle_array);
        searchSpinner.setOnItemClickListener(this);
        RecyclerIndexBar recyclerIndexBar = contentView.findViewById(R.id.recyclerview_index);
        indexHelper = new SectionIndexController(recyclerView, recyclerIndexBar);
        // The first search starts as soon as the views exist, using the spinner's initial
        // position.
        reloadLyrics();
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mediaItem = getIntent().getParcelableExtra("KEY_MUSIC");
            isMain = getIntent().getBooleanExtra("KEY_IS_MAIN", false);
        }
        // Returns true whenever no media item came with the intent; otherwise the base class
        // decides.
        return mediaItem == null || super.interceptOnCreate(savedInstanceState);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank input becomes the empty keyword; any other text is lowercased, so typing "Love"
        // filters with "love".
        String keyword = CommonUtil.isBlank(s) ? "" : s.toString().toLowerCase();
        adapter.filter(keyword);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Choosing another search type in the spinner reruns the whole search rather than
        // filtering the current rows.
        reloadLyrics();
    }

    @EventSubscriber
    public void onLyricFileChanged(LyricFileChangedEvent event) {
        // If the event's old path is the file attached to this item, the item takes the new path
        // before the reload, so it keeps pointing at the same file.
        if (mediaItem.getLrcPath() != null && mediaItem.getLrcPath().equals(event.getOldPath())) {
            mediaItem.setLrcPath(event.getNewPath());
        }
        reloadLyrics();
    }

    @EventSubscriber
    public void onLyricFinished(EmptyPlaceholder emptyPlaceholder) {
        // ActivityLyricBrowser posts this event after a lyric file is picked, so this list closes
        // along with it.
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle theme) {
        super.onThemeChanged(theme);
        // After the base theming, the toolbar's children are recolored with the new theme.
        ColorThemeManager.getInstance().applyThemeToChildren(toolbar, theme);
    }
}
