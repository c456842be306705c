/*
 * Mini playback bar for the item AudioController is playing: it shows the title, the parent folder
 * name, a thumbnail, a progress bar and the play/pause state. The three event-bus handlers update
 * these views, and onViewShown calls them directly with AudioController's current item, progress
 * and playing flag, so the bar is filled before any event arrives. Clicks on the info area open
 * VideoPlayActivity, the play/pause and next buttons call AudioController, and the list button
 * opens VideoQueueDialog when ClickGuard allows it. initViews must have assigned the views before
 * any handler runs.
 */
package app.video.folder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.BrokenWordTextView;
import app.media.util.MediaUtils;
import app.event.ItemHolder;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.player.bass.SurfaceTarget;
import app.video.dialog.VideoQueueDialog;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.overlay.AdManager;
import app.overlay.ClickGuard;
import app.bus.EventSubscriber;

import java.io.File;

import video.player.hd.videoplayer.R;

public class VideoControllerFragment extends BaseFragment implements View.OnClickListener {
    private ImageView frameView;
    private BrokenWordTextView titleView;
    private BrokenWordTextView folderView;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private ProgressBar progressBar;
    private ImageView listButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_to_audio_info_layout:
                // Before VideoPlayActivity starts, the player state is applied with a surface
                // target built from null; a pending ad is flagged afterwards.
                AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType1(null));
                VideoPlayActivity.start(activity, false);
                AdManager.setPendingAd(true);
                return;

            case R.id.video_to_audio_play_pause:
                AudioController.getInstance().togglePlay();
                return;

            case R.id.video_to_audio_next:
                AudioController.getInstance().playNextTrack();
                return;

            case R.id.main_list:
                // When ClickGuard refuses, the click is dropped and no dialog opens.
                if (ClickGuard.isAllowed()) {
                    new VideoQueueDialog().show(getHostFragmentManager(), null);
                    return;
                }
                return;
        }
    }

    @EventSubscriber
    public void onVideoChanged(ItemHolder itemLoadEvent) {
        MediaItem mediaItem = itemLoadEvent.getItem();
        this.titleView.setText(app.media3.MediaUtils.getDisplayName(mediaItem));
        // The folder label is the parent directory name taken from getPath, e.g. "/a/b/c.mp4"
        // gives "b". A path with no parent shows the unknown label.
        File file = new File(mediaItem.getPath());
        BrokenWordTextView textView = this.folderView;
        File parentFile = file.getParentFile();
        textView.setText(parentFile != null ? parentFile.getName() : activity.getString(R.string.text_unknown));
        // The bar's maximum is the item's duration, so the progress values set by
        // onVideoProgressChanged must use the same unit as getDuration.
        this.progressBar.setMax(mediaItem.getDuration());
        BaseArtwork artwork = new MediaItemArtwork(mediaItem);
        // The artwork falls back to the drawable from getDefaultIcon(false, true); the list rows
        // in VideoItemHolder use (false, false).
        artwork.setDrawableRes(AdManager.getDefaultIcon(false, true));
        MediaUtils.loadThumbnail(frameView, artwork);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_to_audio_control;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.folderView = view.findViewById(R.id.video_to_audio_folder_name);
        this.listButton = view.findViewById(R.id.main_list);
        this.playPauseButton = view.findViewById(R.id.video_to_audio_play_pause);
        this.progressBar = view.findViewById(R.id.video_to_audio_progress);
        this.frameView = view.findViewById(R.id.video_to_audio_frame);
        this.titleView = view.findViewById(R.id.video_to_audio_title);
        this.nextButton = view.findViewById(R.id.video_to_audio_next);
        // Exactly the four views handled by onClick get this listener, and each id has its own
        // case.
        view.findViewById(R.id.video_to_audio_info_layout).setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.listButton.setOnClickListener(this);
    }

    @Override
    protected void onViewShown(View view) {
        super.onViewShown(view);
        // The current state is fed through the same handlers the bus uses, so they stay the only
        // code that writes these views.
        onVideoChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        onVideoProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
        onVideoStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
    }

    @EventSubscriber
    public void onVideoProgressChanged(IndexHolder videoProgressChangeEvent) {
        this.progressBar.setProgress(videoProgressChangeEvent.getValue());
    }

    @EventSubscriber
    public void onVideoStateChanged(FlagHolder event) {
        // The play/pause button's selected state mirrors the playing flag.
        this.playPauseButton.setSelected(event.getValue());
    }
}
