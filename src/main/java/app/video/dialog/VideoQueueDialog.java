/*
 * Bottom dialog showing AudioController's play queue, with a header for play mode and item count.
 * createContentView builds the list and an ItemTouchHelper with long-press drag off. It then calls
 * the three handlers directly to fill the list, header and selection before registering on
 * MainThreadBus, and onDestroyView unregisters. After that, bus events for list, mode and
 * current-item changes keep the view in step. The dialog closes itself when an active list event
 * finds no remaining items.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.event.ItemHolder;
import app.bus.EventSubscriber;
import app.player.bass.SurfaceTarget;
import app.theme.ColorThemeManager;
import app.util.holder.SourceBox;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.UiUtil;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.recycle.DragCallback;
import player.playmode.PlayMode;
import player.playmode.PlayModes;

import video.player.hd.videoplayer.R;

public class VideoQueueDialog extends BaseBottomDialog implements View.OnClickListener {
    private TextView sizeView;
    private LinearLayoutManager layoutManager;
    /**
     * Package-private so QueueItemHolder can check layout and animation state before a drag.
     */
    RecyclerView recyclerView;
    VideoQueueAdapter adapter;
    private TextView queueStyleView;
    private TextView queueNameView;
    private LinearLayout styleLayout;
    private ImageView styleIcon;
    /**
     * Package-private so QueueItemHolder can start drags from its handle.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Run by rows when a drag ends.
     */
    Runnable scrollRunnable = new QueueRefreshTask(this);

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_queue_list, container, false);
        queueNameView = (TextView) view.findViewById(R.id.tv_queue_name);
        queueStyleView = (TextView) view.findViewById(R.id.tv_queue_style);
        sizeView = (TextView) view.findViewById(R.id.tv_list_size);
        styleLayout = (LinearLayout) view.findViewById(R.id.layout_queue_style);
        styleIcon = (ImageView) view.findViewById(R.id.image_queue_style);
        styleLayout.setOnClickListener(this);
        view.findViewById(R.id.image_close_queue).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.current_list_listview);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        layoutManager = new LinearLayoutManager(activity, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoQueueAdapter(this);
        recyclerView.setAdapter(adapter);

        DragCallback callback = new DragCallback(null);
        // Drags then start only from row handles, in QueueItemHolder.onTouch.
        callback.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The handlers are called with built events to fill the view once, since registration
        // comes later.
        onMusicListChanged(FilterState.of(0, -9));
        onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        // Brings the current item into view when the dialog opens.
        layoutManager.scrollToPosition(AudioController.getInstance().getCurrentIndex());
        ColorThemeManager manager = ColorThemeManager.getInstance();
        manager.applyThemeRecursive(view, manager.getTheme(), null);

        // Registered last, after every view field is set, because the handlers use styleIcon,
        // queueStyleView and sizeView.
        MainThreadBus.getInstance().register(this);
        return view;
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder event) {
        // Events carrying no item are ignored.
        if (adapter != null && event.getItem() != null) {
            // Each row is rebound with the updateSelect payload, a partial rebind in RecyclerView,
            // rather than a full one.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateSelect");
            updateHeader();
        }
    }


    final void updateHeader() {
        PlayMode playMode = AudioController.getInstance().getPlayMode();
        queueStyleView.setText(PlayModes.getModeNameRes(playMode));
        int count = adapter.getItemCount();
        // The count shown is the adapter's item count.
        sizeView.setText(count + "");
    }

    @Override
    protected int getMaxHeight() {
        // Caps the dialog at half the screen height; for example, 1000 px on a 2000 px screen.
        return (int) (UiUtil.getScreenHeight(activity) * 0.5f);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_queue_style:
                // The header is not touched here; onModeChanged redraws it.
                AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
                break;
            case R.id.image_close_queue:
                dismiss();
                break;
        }
    }

    public void onDestroyView() {
        // Unregisters before the views are torn down.
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @EventSubscriber
    public void onModeChanged(SourceBox event) {
        // The event's contents are unused; the mode is read fresh from the controller.
        PlayMode playMode = AudioController.getInstance().getPlayMode();
        styleIcon.setImageResource(PlayModes.getModeIconRes(playMode));
        updateHeader();
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState event) {
        // The list reloads only for events that are loopable and accept -9, the value the initial
        // load also uses.
        if (event.isLoopable() && event.accepts(-9)) {
            if (adapter != null) {
                adapter.setItems(AudioController.getInstance().getQueue(false));
                updateHeader();
            }
        }
        // Separately from the reload, an active event with fewer than one remaining item sets an
        // empty SurfaceTarget and closes the dialog.
        if (AudioController.getInstance().getRemainingCount() < 1 && event.isActive()) {
            AudioController.getInstance().applyState(SurfaceTarget.empty());
            dismiss();
        }
    }
}
