/*
 * Drives the mini player bar: a looping pager over the play queue, a play/pause button, a queue
 * button and a progress bar. initViews builds the pager, then replays the controller's current
 * state through the same handlers the event bus calls later, so those handlers rely on the views
 * from initViews. onMusicListChanged rebuilds the items the pager shows, following the shuffle
 * order when random mode is on. onMusicChanged and updatePagerPosition keep the pager on the
 * playing track, and a swipe to a page makes the controller play that page's track.
 */
package app.music.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bus.EventSubscriber;
import app.event.FilterState;
import app.event.ItemHolder;
import app.media.menu.PlayQueueDialog;
import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.overlay.ClickGuard;
import app.player.bass.SurfaceTarget;
import app.theme.ColorStyle;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.util.holder.SourceBox;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.view.viewpager.LoopViewPager;
import com.prisario.music.view.viewpager.PageChangeListener;
import com.prisario.music.view.viewpager.PagerViewHolder;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MainControlFragment extends BaseFragment
        implements View.OnClickListener, PageChangeListener {
    /**
     * Holds the pager's items in display order. It holds a single category placeholder when the
     * queue is empty and is doubled to four entries when the queue holds two.
     */
    final List items = new ArrayList<>();
    private LoopViewPager pager;
    private PlayingPagerAdapter pagerAdapter;
    /**
     * Holds the shuffle state last seen. onModeChanged rebuilds items only when the controller's
     * random flag differs from this value.
     */
    private boolean shuffleEnabled;
    private MediaItem currentItem;
    private ImageView playButton;
    private ProgressBar progressBar;

    @Override
    public void onPageSelected(int position, boolean smooth) {
        // Only pages selected with smooth set to true are acted on; other selections return
        // without touching the controller.
        if (!smooth) {
            return;
        }
        // When canSlide reports true, the sliding flag is cleared in both the adapter and
        // SettingManager before the pages are relabelled.
        if (PlayingPagerAdapter.canSlide(pagerAdapter)) {
            pagerAdapter.sliding = false;
            SettingManager.getInstance().setSlidingEnabled(false);
            // The pager's pages are relabelled at once. A page with no item shows "Artist".
            for (PagerViewHolder pageHolder : pagerAdapter.obtainPages()) {
                PlayingPagerHolder holder = (PlayingPagerHolder) pageHolder;
                if (PlayingPagerAdapter.canSlide(pagerAdapter)) {
                    holder.artistView.setText(R.string.sliding_to_swtich);
                } else {
                    holder.artistView.setText(holder.item != null ? holder.item.getArtist() : "Artist");
                }
            }
        }
        // The selected page's item is looked up in the full queue, because items may be shuffled
        // or padded. For example, with two tracks padded to A,B,A,B, page 3 holds B, and its queue
        // index is 1.
        List playList = AudioController.getInstance().getQueue(true);
        int index = MediaUtils.indexOfMediaItem(playList, (MediaItem) items.get(position), 0);
        AudioController.getInstance().setPlaylist(null, index, 2);
    }

    @Override
    public void onClick(View v) {
        // The queue button opens PlayQueueDialog only when ClickGuard allows. Play/pause toggles
        // without that check.
        int id = v.getId();
        if (id == R.id.main_list) {
            if (ClickGuard.isAllowed()) {
                new PlayQueueDialog().show(getChildFragmentManager(), null);
            }
        } else if (id == R.id.main_play_pause) {
            AudioController.getInstance().togglePlay();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_control;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle bundle) {
        // The shuffle flag is read before the handlers run, so the replayed onModeChanged sees no
        // change and does not rebuild items a second time.
        currentItem = AudioController.getInstance().getCurrentItem();
        shuffleEnabled = AudioController.getInstance().getPlayMode().isRandom();

        pager = rootView.findViewById(R.id.main_control_pager);
        pagerAdapter = new PlayingPagerAdapter(this, inflater);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        rootView.findViewById(R.id.main_list).setOnClickListener(this);
        playButton = rootView.findViewById(R.id.main_play_pause);
        playButton.setOnClickListener(this);

        progressBar = rootView.findViewById(R.id.main_music_progress);

        // The list is replayed first because onMusicChanged binds each page from items by its
        // position. pagerAdapter already exists at this point, so the list update also notifies
        // the pager.
        onMusicListChanged(FilterState.of(0, -9));
        onMusicStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
        onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));
    }

    @EventSubscriber
    public void onModeChanged(SourceBox item) {
        // The event payload is ignored; the mode is read from the controller.
        boolean shuffle = AudioController.getInstance().getPlayMode().isRandom();
        if (shuffleEnabled != shuffle) {
            shuffleEnabled = shuffle;
            onMusicListChanged(FilterState.of(0, -9));
        }
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder event) {
        // A null item leaves the previous current item and the bar's maximum as they were.
        if (event.getItem() == null) {
            return;
        }
        currentItem = event.getItem();
        // The bar's maximum comes from getDuration, the same value the list shows as the
        // duration.
        progressBar.setMax(currentItem.getDuration());
        updatePagerPosition();
        // Each page is rebound from items at its own position, so pages left from before a list
        // change show the right track.
        for (PagerViewHolder pageHolder : pagerAdapter.obtainPages()) {
            PlayingPagerHolder holder = (PlayingPagerHolder) pageHolder;
            holder.bind((MediaItem) items.get(holder.getPosition()), PlayingPagerAdapter.canSlide(pagerAdapter));
        }
    }

    private void updatePagerPosition() {
        // The controller's index is kept only if items holds the current item at that index;
        // otherwise the first position of the current item is used. For example, index 0 where
        // items holds C, with the current item A at position 2, moves the pager to 2. An index
        // outside items is passed on unchanged.
        int index = AudioController.getInstance().getCurrentIndex();
        if (index >= 0 && index < items.size() && !items.get(index).equals(currentItem)) {
            index = items.indexOf(currentItem);
        }
        pager.setCurrentItem(index, false);
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState item) {
        // The event is ignored unless it passes both checks, the second one with -9.
        if (!item.isLoopable() || !item.accepts(-9)) {
            return;
        }
        List queue = AudioController.getInstance().getQueue(false);
        items.clear();
        if (shuffleEnabled) {
            // In shuffle mode, items follow the play mode's order array, and entries at or beyond
            // the queue size are skipped. For example, order {2,0,5} over a three-item queue gives
            // queue[2], then queue[0].
            int[] indices = AudioController.getInstance().getPlayMode().getOrder();
            for (int index : indices) {
                if (index < queue.size()) {
                    items.add(queue.get(index));
                }
            }
        } else {
            items.addAll(queue);
        }
        // An empty queue gets one category placeholder so the pager has a page. When the display
        // type is 4, the display is also reset with an empty SurfaceTarget.
        if (items.isEmpty()) {
            items.add(MediaItem.createCategory(0));
            if (AudioController.getInstance().getDisplay().getType() == 4) {
                AudioController.getInstance().applyState(SurfaceTarget.empty());
            }
        } else if (items.size() == 2) {
            for (int i = 0; i < 2; i++) {
                items.add(items.get(i));
            }
        }
        // While pagerAdapter is null, only items is updated.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            updatePagerPosition();
            // Progress is re-sent after the pager has moved to its new position.
            onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
        }
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder event) {
        int progress = event.getValue();
        progressBar.setProgress(progress);
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder event) {
        // The button's selected state and the word label under the same parent both follow the
        // playing flag: the pause text shows while playing, the play text otherwise.
        playButton.setSelected(event.getValue());
        ((TextView) ((View) playButton.getParent()).findViewById(R.id.main_play_pause_word)).setText(event.getValue() ? R.string.music_player_pause : R.string.play);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle style) {
        super.onThemeChanged(style);
        if (pagerAdapter != null) {
            boolean slide = PlayingPagerAdapter.canSlide(pagerAdapter);
            // Cached pages and current pages are both rebound with their own items to pick up the
            // new theme. Null slots are skipped.
            for (PagerViewHolder pagerHolder : pagerAdapter.obtainCachedPages()) {
                if (pagerHolder != null) {
                    PlayingPagerHolder holder = (PlayingPagerHolder) pagerHolder;
                    holder.bind(holder.item, slide);
                }
            }
            for (PagerViewHolder pagerHolder : pagerAdapter.obtainPages()) {
                if (pagerHolder != null) {
                    PlayingPagerHolder holder = (PlayingPagerHolder) pagerHolder;
                    holder.bind(holder.item, slide);
                }
            }
        }
    }
}
