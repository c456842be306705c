/*
 * Shows the tracks of one media category as a list, with a mini player bar underneath. onCreate
 * binds the views and then calls the data-model callbacks directly to fill the screen. The base
 * class can later call onLoadFinished, onVideoSelected, onNetworkChanged and onIndexChanged again
 * to keep the list highlight, cover art, titles, play button and progress in step with playback.
 * Taps on rows, play and next are turned into MusicPlayService requests. No playback state is held
 * here; it is read back from the data model and application.dataManager.
 */
package com.prisario.videoplayer.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.entity.MediaCategory;
import com.prisario.videoplayer.entity.MediaItem;
import com.prisario.videoplayer.service.MusicPlayService;
import com.lb.library.AndroidUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import java.util.ArrayList;

import common.media.player.adapter.MusicListAdapter;
import common.media.player.manager.SkinManager;
import common.media.player.manager.data.FavouriteManager;
import video.player.hd.videoplayer.R;

public class MusicActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    // ~ Instance fields
    // --------------------------------------------------------------------------------------------

    private int selectedColor;
    /**
     * Colours for rows that are not playing. onCreate reads them from resources, and highlightItem
     * puts them back on the row that loses the highlight.
     */
    private int titleColor;
    private int descColor;

    /**
     * Its visible child views are repainted directly by highlightItem, so a change of highlight
     * does not need a full adapter refresh.
     */
    private ListView musicListView;
    private MusicListAdapter musicAdapter;

    private ProgressBar progressBar;
    private ImageView coverImage;
    private TextView nameText;
    private TextView descText;

    private ImageView playButton;
    private ImageView nextButton;

    /**
     * Paired by index with SkinManager.getColors() in onResume. The skin colour at index i selects
     * entry i here.
     */
    private int[] progressDrawables = new int[]{
            R.drawable.default_progress_drawable_01,
            R.drawable.default_progress_drawable_02,
            R.drawable.default_progress_drawable_03,
            R.drawable.default_progress_drawable_04,
            R.drawable.default_progress_drawable_05,
            R.drawable.default_progress_drawable_06,
    };

    private MediaCategory musicSet;
    /**
     * The adapter receives this same instance in onCreate and again in setData. onLoadFinished
     * clears and refills it in place, so positions from onItemClick and indexOf in highlightItem
     * both point into the list the adapter shows.
     */
    private ArrayList musicList = new ArrayList();

    @Override
    public void onClick(View v) {
        String action = null;
        // Stays 0 on every path and is passed as the int argument of the service action.
        int refer = 0;

        switch (v.getId()) {
            case R.id.controls_play:
                action = "music_action_play_pause";
                break;
            case R.id.controls_next:
                action = "music_action_next";
                break;
            case R.id.music_back:
                // Sets no action, so the back tap only closes the screen and sends nothing to the
                // service.
                AndroidUtil.end(this);
                break;
        }

        if (null != action) {
            MusicPlayService.sendAction(this, action, refer);
        }
    }

    /**
     * Repaints only the rows currently on screen: it takes the row of the previous selection off
     * and puts the play mark and selected colour on the new row. Adapter indices are converted to
     * child indices by subtracting the first visible position. For example, if the first visible
     * position is 10, index 12 becomes child 2, and index 25 with 8 children on screen is skipped.
     * The adapter index is updated in every case, so rows drawn later pick up the new state.
     */
    private void highlightItem(MediaItem media) {
        int lastIndex = musicAdapter.getSelectedIndex();
        // Gives -1 when the media is null or not in this category, so no row gets highlighted and
        // the adapter's selected index becomes -1.
        int mediaIndex = musicList.indexOf(media);
        int count = musicListView.getChildCount();

        int lastPosition = lastIndex - musicListView.getFirstVisiblePosition();
        if (lastPosition >= 0 && lastPosition < count) {
            View itemView = musicListView.getChildAt(lastPosition);
            View markPlay = itemView.findViewById(R.id.music_item_mark);
            TextView nameText = (TextView) itemView.findViewById(R.id.music_item_name);
            TextView descText = (TextView) itemView.findViewById(R.id.music_item_desc);

            markPlay.setVisibility(View.GONE);
            nameText.setTextColor(titleColor);
            descText.setTextColor(descColor);
        }

        int mediaPosition = mediaIndex - musicListView.getFirstVisiblePosition();
        if (mediaPosition >= 0 && mediaPosition < count) {
            View itemView = musicListView.getChildAt(mediaPosition);
            View markPlay = itemView.findViewById(R.id.music_item_mark);
            TextView nameText = (TextView) itemView.findViewById(R.id.music_item_name);
            TextView descText = (TextView) itemView.findViewById(R.id.music_item_desc);

            markPlay.setVisibility(View.VISIBLE);
            nameText.setTextColor(selectedColor);
            descText.setTextColor(selectedColor);
        }

        musicAdapter.setSelectedIndex(mediaIndex);
    }

    @Override
    public void onLoadFinished() {
        // Runs before the list is refilled. highlightItem is called again after setData so that
        // the index is worked out against the new contents.
        onVideoSelected(getDataModel().getCurrentMedia());
        // The category comes from the launching intent. Its current media list replaces the
        // contents of the shared musicList.
        ArrayList medias = FavouriteManager.getInstance().getMediaList(musicSet);
        musicList.clear();
        musicList.addAll(medias);

        musicAdapter.setData(musicList);
        highlightItem(getDataModel().getCurrentMedia());
    }

    @Override
    public void onVideoSelected(MediaItem media) {
        highlightItem(media);

        if (null != media) {
            nameText.setText(media.getTitle());
            descText.setText(media.getArtist());

            progressBar.setProgress(0);
            // The progress maximum is the track duration, so the positions passed to
            // onIndexChanged use the same units.
            progressBar.setMax(media.getDuration());

            // Video cover art is loaded from the file path as request type 2, and the next control
            // is disabled. Audio cover art is loaded from the album id as type 1.
            if (media.isVideo()) {
                nextButton.setEnabled(false);
                nextButton.setImageResource(R.drawable.controls_next_enable);

                ImageRequest r = new ImageRequest();
                r.path = "" + media.getPath();
                r.type = 2;
                r.circle = false;
                r.placeholderRes = R.drawable.video_default_icon;
                ImageLoader.getInstance().load(coverImage, r);
            } else {
                nextButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.controls_next);

                ImageRequest r = new ImageRequest();
                r.path = "" + media.getAlbumId();
                r.type = 1;
                r.circle = false;
                r.placeholderRes = R.drawable.music_controls_default;
                ImageLoader.getInstance().load(coverImage, r);
            }
        }
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // onCreate passes dataManager.isPlaying() here, and the button's selected state follows
        // that flag.
        playButton.setSelected(connected);
    }

    @Override
    public void onIndexChanged(int index) {
        progressBar.setProgress(index);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This can be called before onCreate has built the adapter, hence the null check. An open
        // row popup is closed when the configuration changes.
        if (null != musicAdapter) {
            if (musicAdapter.isPopupShowing()) {
                musicAdapter.dismissPopup();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music);

        // init datas
        musicSet = (MediaCategory) getIntent().getSerializableExtra("key_music_set");

        selectedColor = SkinManager.getInstance().getColor();
        titleColor = getResources().getColor(R.color.text_default_color);
        descColor = getResources().getColor(R.color.text_small_color);

        // get views
        findViewById(R.id.music_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.music_title_text)).setText(musicSet.getName());

        musicListView = (ListView) findViewById(R.id.music_listView);
        musicListView.setEmptyView(findViewById(R.id.music_empty));
        musicListView.setOnItemClickListener(this);

        // Built on the same musicList instance that onLoadFinished refills later.
        musicAdapter = new MusicListAdapter(this, musicSet, musicList, application, n());
        musicListView.setAdapter(musicAdapter);

        // controls
        View player = findViewById(R.id.music_controls_view);
        player.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) player.findViewById(R.id.controls_progress);
        player.findViewById(R.id.controls_btn_view).setOnClickListener(this);
        coverImage = (ImageView) player.findViewById(R.id.controls_image);
        nameText = (TextView) player.findViewById(R.id.controls_name);
        descText = (TextView) player.findViewById(R.id.controls_desc);

        playButton = (ImageView) player.findViewById(R.id.controls_play);
        nextButton = (ImageView) player.findViewById(R.id.controls_next);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // All views must be bound before these calls, because each one writes into them. They fill
        // the list and the player bar from the current playback state.
        onLoadFinished();
        onNetworkChanged(application.dataManager.isPlaying());
        onIndexChanged(application.dataManager.getPosition());
        onVideoSelected(getDataModel().getCurrentMedia());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes musicList directly. The whole category is sent along with
        // the chosen item.
        MusicPlayService.play(this, musicSet, (MediaItem) musicList.get(position));
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the current skin colour is not in the list, the first drawable is used. If it matches
        // colors[2], for example, default_progress_drawable_03 is used.
        int drawableId = progressDrawables[0];
        int[] colors = SkinManager.getInstance().getColors();
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == SkinManager.getInstance().getColor()) {
                drawableId = progressDrawables[i];
                break;
            }
        }

        progressBar.setProgressDrawable(getResources().getDrawable(drawableId));
        // Resyncs the progress bar with the player position, because it may have changed while the
        // screen was in the background.
        progressBar.setProgress(MyApplication.instance.dataManager.getPosition());
    }

}
