/*
 * Side panel that lists the play queue, with a close button, an outside tap area and a play-mode
 * toggle. createView builds the list with QueueAdapter, a vertical LinearLayoutManager and drag
 * support through ItemTouchHelper, then loads it from the queue. Each time the panel is added to
 * the layout, it scrolls to the playing item, refreshes the play-mode label and icon, and resizes
 * for the current orientation. While registered on MainThreadBus, it refreshes the highlight on
 * track changes and reloads the list on list changes, so the caller must pair register with
 * unregister.
 */
package com.prisario.music.model.video;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.event.ItemHolder;
import player.playmode.PlayModes;
import app.theme.ColorThemeManager;
import app.bus.EventSubscriber;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.recycle.DragCallback;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class QueueOverlay extends BaseTipView implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private QueueAdapter adapter;
    private TextView nameText;
    private TextView sizeText;
    private TextView styleText;
    private ImageView styleImage;
    private LinearLayout rootLayout;
    private LinearLayout listContainer;
    private View outsideView;
    /**
     * Each QueueViewHolder reads this when it is created, so it must be set before the adapter
     * makes any rows.
     */
    int themeColor;

    public QueueOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    protected void addToLayout() {
        super.addToLayout();
        // layoutManager is null until createView has run, and the item count check skips scrolling
        // when the queue is empty.
        if (layoutManager != null && adapter.getItemCount() > 0) {
            layoutManager.scrollToPosition(AudioController.getInstance().getCurrentIndex());
        }
        if (styleText != null && styleImage != null) {
            styleText.setText(PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
            styleImage.setImageResource(PlayModes.getModeIconWhiteRes(AudioController.getInstance().getPlayMode()));
        }
        updateLayout(activity.getResources().getConfiguration());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected View createView() {
        // Set first because the view holders built for this adapter read it for their selected
        // text color.
        themeColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_video_overlay_queue, null);
        outsideView = view.findViewById(R.id.queue_overlay_outside);
        outsideView.setOnClickListener(this);
        view.findViewById(R.id.image_close_queue).setOnClickListener(this);
        view.findViewById(R.id.layout_queue_style).setOnClickListener(this);
        styleText = view.findViewById(R.id.tv_queue_style);

        nameText = view.findViewById(R.id.tv_queue_name);
        nameText.setText(AudioController.getInstance().getKeyword());
        sizeText = view.findViewById(R.id.tv_list_size);
        // Concatenating with an empty string turns the count into text, so setText does not treat
        // the int as a resource id.
        sizeText.setText("" + AudioController.getInstance().getRemainingCount());
        styleImage = view.findViewById(R.id.image_queue_style);
        styleText.setText(PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
        styleImage.setImageResource(PlayModes.getModeIconWhiteRes(AudioController.getInstance().getPlayMode()));

        rootLayout = view.findViewById(R.id.root_view);
        listContainer = view.findViewById(R.id.layout_player_queue_parent);
        recyclerView = view.findViewById(R.id.queue_overlay_recycler);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QueueAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        // Enables drag reordering, with QueueDragCallback deciding which rows may move.
        new ItemTouchHelper(new DragCallback(new QueueDragCallback(this))).attachToRecyclerView(recyclerView);
        // Calls the list-change handler directly, so the first load goes through the same checks
        // as bus events.
        onMusicListChanged(FilterState.of(1, -1));
        return view;
    }

    @Override
    protected boolean isTouchable() {
        return true;
    }

    public void register() {
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queue_overlay_outside:
            case R.id.image_close_queue: {
                hide();
                break;
            }
            case R.id.layout_queue_style: {
                // Sets the mode to the value from PlayModes.getCurrentPlayMode, then reads it back
                // from the controller for the toast, label and icon.
                AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
                UiUtil.showToastRes(activity, PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
                styleText.setText(PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
                styleImage.setImageResource(PlayModes.getModeIconWhiteRes(AudioController.getInstance().getPlayMode()));
                break;
            }
        }
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder item) {
        if (adapter != null) {
            // The "updateSelect" payload makes QueueAdapter repaint only each row's selected
            // state, instead of rebinding thumbnails and text.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateSelect");
        }
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState data) {
        // Reloads only when the event is active and accepts -9. The queue is fetched again from
        // the controller rather than taken from the event.
        if (adapter != null && data.isActive() && data.accepts(-9)) {
            adapter.setItems(AudioController.getInstance().getQueue(false));
        }
    }

    public void unregister() {
        MainThreadBus.getInstance().unregister(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        updateLayout(newConfig);
    }

    /**
     * In portrait, the list and the outside area stack vertically at full width, taking 40% and
     * 60% of the screen height. In landscape they sit side by side at half the width each and full
     * height. A 1080x2340 portrait screen gives a 1080x936 list and a 1080x1404 outside area. The
     * method returns early if createView has not run yet.
     */
    private void updateLayout(Configuration configuration) {
        if (recyclerView == null) {
            return;
        }
        int listWidth = UiUtil.getScreenWidth(activity);
        int listHeight = UiUtil.getScreenHeight(activity);
        int outsideWidth = UiUtil.getScreenWidth(activity);
        int outsideHeight = UiUtil.getScreenHeight(activity);

        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            listHeight = (int) (listHeight * 0.4);
            outsideHeight = (int) (outsideHeight * 0.6);
        } else {
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            outsideWidth = (int) (outsideWidth * 0.5);
            listWidth = (int) (listWidth * 0.5f);
        }
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
        LinearLayout.LayoutParams outsideParams = (LinearLayout.LayoutParams) outsideView.getLayoutParams();

        listParams.width = listWidth;
        listParams.height = listHeight;
        outsideParams.width = outsideWidth;
        outsideParams.height = outsideHeight;
        listContainer.setLayoutParams(listParams);
        outsideView.setLayoutParams(outsideParams);
    }
}
