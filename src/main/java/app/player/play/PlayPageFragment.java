/*
 * Builds the main now-playing screen: track title and artist, a four-page pager (album, lyrics,
 * visualizer, equalizer) with an indicator row, a seek bar with elapsed and total times, and
 * transport and mode buttons. AudioController holds the state: initViews reads it once through the
 * same subscriber methods that later receive bus events, and the buttons call it directly. The
 * pager and the indicator keep each other in step, as an indicator click sets the page and a page
 * change selects the indicator.
 */
package app.player.play;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.ViewPager;

import app.event.ItemHolder;
import app.media.menu.SongItemMenu;
import app.media.util.MediaUtils;
import app.music.list.EqualizerFragment;
import app.music.list.QueueFragment;
import app.overlay.ClickGuard;
import app.theme.ColorStyle;
import app.ui.pager.TabPagerAdapter;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.util.holder.SourceBox;


import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarChangeListener;
import com.prisario.music.view.SingleSelectGroup;
import com.prisario.music.view.SingleSelectListener;
import com.lb.library.ColorStateUtils;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;

import app.bus.EventSubscriber;

import player.playmode.PlayModes;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

public class PlayPageFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, SeekBarChangeListener, SingleSelectListener {
    private TextView nameView;
    private TextView artistView;
    private ViewPager viewPager;
    private SingleSelectGroup indicatorGroup;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private ImageView modeView;
    private ImageView playPauseView;
    private MediaItem currentItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        UiUtil.setStatusBarStyle(activity, false);
        UiUtil.fitViewToStatusBar(view.findViewById(R.id.status_bar_space));
        nameView = view.findViewById(R.id.music_play_name);
        artistView = view.findViewById(R.id.music_play_artist);
        view.findViewById(R.id.play_black).setOnClickListener(this);
        view.findViewById(R.id.menu_equalizer).setOnClickListener(this);
        view.findViewById(R.id.menu_list_more).setOnClickListener(this);

        indicatorGroup = view.findViewById(R.id.play_indicator);
        // The indicator reports clicks to this fragment, which turns them into page changes in
        // onGroupItemClick.
        indicatorGroup.setListener(this);
        viewPager = view.findViewById(R.id.view_pager);
        // Page order matters: onPageSelected treats index 2 as the visualizer and asks for the
        // record permission there.
        ArrayList fragments = new ArrayList<>(4);
        fragments.add(new AlbumFragment());
        fragments.add(new LyricFragment());
        fragments.add(new VisualizerFragment());
        fragments.add(new PlayEqualizerFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        currentTimeView = view.findViewById(R.id.music_play_curr_time);
        totalTimeView = view.findViewById(R.id.music_play_total_time);
        progressBar = view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        modeView = view.findViewById(R.id.control_mode);
        playPauseView = view.findViewById(R.id.control_play_pause);
        modeView.setOnClickListener(this);
        view.findViewById(R.id.control_previous).setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        view.findViewById(R.id.control_next).setOnClickListener(this);
        view.findViewById(R.id.control_play_queue).setOnClickListener(this);
        // A listener added to a ViewPager is not told about the starting page, so the indicator is
        // set to page 0 by hand.
        onPageSelected(0);
        // Replays the controller's current state into the views so the screen is right before any
        // bus event arrives.
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        onMusicStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
        onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));
        onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
    }

    @Override
    public void bind(ColorStyle style, Object tag, View view) {
        if ("playSeekBar".equals(tag)) {
            int color = style.getBorderColor();
            // A 4 dp radius for the progress drawable, whose track is translucent white and whose
            // fill is the theme color.
            int r = MediaUtils.dpToPx(view.getContext(), 4f);
            ((SeekBar) view).setProgressDrawable(MediaUtils.createHorizontalProgress(0x4dffffff, color, r));
            ((SeekBar) view).setThumbColor(ColorStateList.valueOf(color));
        } else if ("playPauseView".equals(tag)) {
            // The background is wrapped with DrawableCompat so that setTint works on all API
            // levels.
            Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.shape_play_bg);
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, style.getBorderColor());
            view.setBackground(drawable);
        } else if ("playSelectItem".equals(tag)) {
            // Selected items take the theme color and unselected ones stay white.
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateUtils.createSelectedColorStateList(0xffffffff, style.getBorderColor()));
        }
    }

    @Override
    public boolean interceptGroupItemClick(ViewGroup vg, View v, int index) {
        return false;
    }

    @Override
    public void onGroupItemClick(ViewGroup vg, View v, int index) {
        // The indicator index equals the page index, so a click on item 3 shows the equalizer
        // page.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @EventSubscriber
    public void onModeChanged(SourceBox event) {
        // The event's payload is not read; the icon and the label beside it both come from the
        // controller's current mode.
        modeView.setImageResource(PlayModes.getModeIconRes(AudioController.getInstance().getPlayMode()));
        ((TextView) ((View) modeView.getParent()).findViewById(R.id.control_mode_word)).setText(PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder event) {
        // A null item leaves the previous title, times and bar range on screen.
        if (event.getItem() != null) {
            currentItem = event.getItem();
            nameView.setText(app.media3.MediaUtils.getDisplayName(currentItem));
            artistView.setText(currentItem.getArtist());
            totalTimeView.setText(TimeUtil.formatDuration(currentItem.getDuration()));
            onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
            // The bar's max is the track duration, so progress values and seek positions use the
            // duration's unit.
            progressBar.setMax(currentItem.getDuration());
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the indicator on the visible page, whether that page was swiped to or chosen from
        // the indicator.
        indicatorGroup.setSelectedIndex(i);
        // page 2 is the visualizer
        if (i == 2) {
            ((MusicPlayActivity) activity).checkRecordPermission();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_black:
                goBack();
                break;
            case R.id.menu_equalizer:
                // Both buttons that open a dialog act only when ClickGuard.isAllowed returns true.
                if (ClickGuard.isAllowed()) {
                    ((BaseMediaActivity) activity).onDialogChanged(new EqualizerFragment(), true);
                }
                break;
            case R.id.menu_list_more:
                if (!currentItem.isValid()) {
                    UiUtil.showToastRes(activity, R.string.unsupport_media_file);
                } else {
                    new SongItemMenu(activity, currentItem).show(v);
                }
                break;
            case R.id.control_mode:
                // The controller gets whatever mode PlayModes.getCurrentPlayMode returns; the icon
                // only changes when onModeChanged next runs.
                AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
                break;
            case R.id.control_previous:
                AudioController.getInstance().playPreviousTrack();
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().togglePlay();
                break;
            case R.id.control_next:
                AudioController.getInstance().playNextTrack();
                break;
            case R.id.control_play_queue:
                if (ClickGuard.isAllowed()) {
                    BaseMediaActivity baseMediaActivity = (BaseMediaActivity) activity;
                    QueueFragment queueFragment = new QueueFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("autoTheme", false);
                    queueFragment.setArguments(args);
                    // The queue opens through the activity's dialog handler, in the same way as
                    // the equalizer menu item.
                    baseMediaActivity.onDialogChanged(queueFragment, true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        // Only user drags seek: the setProgress calls from onMusicProgressChanged arrive with
        // byUser false, and a disabled bar also blocks seeking.
        if (progressBar.isEnabled() && byUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder event) {
        // Each progress event moves both the bar and the elapsed-time text to the same value.
        progressBar.setProgress(event.getValue());
        currentTimeView.setText(TimeUtil.formatDuration(event.getValue()));

        // When the controller reports zero remaining items, the bar is reset to 0 and disabled,
        // which also stops onProgressChanged from seeking; any other count enables the bar again.
        if (AudioController.getInstance().getRemainingCount() == 0) {
            progressBar.setProgress(0);
            progressBar.setEnabled(false);
        } else {
            progressBar.setEnabled(true);
        }
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder event) {
        // Selected means playing; the label beside the button reads pause while playing and play
        // otherwise.
        playPauseView.setSelected(event.getValue());
        ((TextView) ((View) playPauseView.getParent()).findViewById(R.id.control_play_pause_word)).setText(event.getValue() ? R.string.music_player_pause : R.string.play);
    }
}
