/*
 * Bottom sheet showing AudioController's queue in a RecyclerView through QueueAdapter, with a
 * title of the mode name plus "(current/total)" and a mode icon. createContentView builds the
 * views, fills them by calling the three @EventSubscriber handlers directly, then registers on
 * MainThreadBus; onDestroyView unregisters. After that, bus events reload the list, refresh the
 * selection, or change the mode icon, and each one rewrites the title. Buttons switch the mode,
 * save the queue as a playlist, confirm clearing it, or close the sheet.
 */
package app.media.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.event.ItemHolder;
import app.bus.EventSubscriber;
import app.theme.ColorThemeManager;
import app.util.holder.SourceBox;
import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.prisario.music.view.recycle.DragCallback;
import com.lb.library.UiUtil;
import player.playmode.PlayMode;
import player.playmode.PlayModes;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class PlayQueueDialog extends BaseBottomDialog implements View.OnClickListener {
    private TextView titleView;
    private ImageView modeView;
    private LinearLayoutManager layoutManager;
    QueueAdapter queueAdapter;
    RecyclerView recyclerView;
    ItemTouchHelper itemTouchHelper;
    Runnable refreshTask = new AdapterRefreshTask(this);

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The layout is inflated into the container without being attached; the dialog base class
        // places it.
        View view = inflater.inflate(R.layout.dialog_queue_list, group, false);
        titleView = (TextView) view.findViewById(R.id.current_list_title);
        modeView = (ImageView) view.findViewById(R.id.current_list_mode);
        modeView.setOnClickListener(this);
        view.findViewById(R.id.current_list_save).setOnClickListener(this);
        view.findViewById(R.id.current_list_delete).setOnClickListener(this);
        view.findViewById(R.id.current_list_close).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.current_list_listview);
        layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        queueAdapter = new QueueAdapter(this);
        recyclerView.setAdapter(queueAdapter);
        // Long-press dragging is turned off on the callback; the helper is kept in a field.
        DragCallback dragCallback = new DragCallback(null);
        dragCallback.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The handlers are called directly with built events to load the initial list, icon and
        // selection. The list goes first so updateTitle sees the real item count.
        onMusicListChanged(FilterState.of(0, -9));
        onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        // Opens scrolled to the playing item's position.
        layoutManager.scrollToPosition(AudioController.getInstance().getCurrentIndex());
        ColorThemeManager manager = ColorThemeManager.getInstance();
        manager.applyThemeRecursive(view, manager.getTheme(), null);
        // Registration comes after the initial fill. It must be balanced by the unregister in
        // onDestroyView.
        MainThreadBus.getInstance().register(this);
        return view;
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder holder) {
        // Skips events with no item, and any that arrive before the adapter exists.
        if (queueAdapter != null && holder.getItem() != null) {
            QueueAdapter adapter = queueAdapter;
            // Every row is notified with the "updateSelect" payload instead of a full rebind, so
            // the adapter can refresh just the selection marker.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateSelect");
            updateTitle();
        }
    }

    final void updateTitle() {
        PlayMode mode = AudioController.getInstance().getPlayMode();
        titleView.setText(PlayModes.getModeNameRes(mode));
        int itemCount = queueAdapter.getItemCount();
        // The playing index is shown 1-based: 10 items with current index 3 give "(4/10)". An
        // empty queue gives "(0/0)" whatever the index is.
        int currentIndex = itemCount == 0 ? 0 : AudioController.getInstance().getCurrentIndex() + 1;
        titleView.append(" (" + currentIndex + "/" + itemCount + ")");
    }

    // The dialog takes 60% of the screen height.
    @Override
    protected int getDialogHeight() {
        return (int) (UiUtil.getScreenHeight(activity) * 0.6f);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // list_is_empty is the default toast; branches that break out of the switch show
        // messageRes below.
        int messageRes = R.string.list_is_empty;
        BaseActivity target;
        switch (id) {
            case R.id.current_list_close:
                dismiss();
                return;
            case R.id.current_list_delete:
                if (queueAdapter.getItemCount() > 0) {
                    // The confirmation is hosted in this sheet's child fragment manager, and it
                    // only opens when the queue has items.
                    DeleteConfirmDialog.newInstance(3).show(getChildFragmentManager(), null);
                    return;
                }
                target = this.activity;
                break;
            case R.id.current_list_mode:
                // The mode is set to whatever PlayModes.getCurrentPlayMode returns; this handler
                // does not touch the icon.
                AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
                return;
            case R.id.current_list_save:
                if (queueAdapter.getItemCount() > 0) {
                    ArrayList list = new ArrayList();
                    // Only items whose isSelected is false are saved. If every item is selected
                    // the toast is add_list_error, and for an empty queue it is list_is_empty.
                    for (MediaItem holderItem : (List<MediaItem>) queueAdapter.items) {
                        if (!holderItem.isSelected()) {
                            list.add(holderItem);
                        }
                    }
                    if (!list.isEmpty()) {
                        ActivityAddToPlayList.startWithList(this.activity, list);
                        return;
                    }
                    target = this.activity;
                    messageRes = R.string.add_list_error;
                } else {
                    target = this.activity;
                }
                break;
            default:
                return;
        }
        UiUtil.showToastRes(target, messageRes);
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @EventSubscriber
    public void onModeChanged(SourceBox mode) {
        // The event's value is ignored; the mode is read again from AudioController.
        PlayMode mode2 = AudioController.getInstance().getPlayMode();
        modeView.setImageResource(PlayModes.getModeIconRes(mode2));
        updateTitle();
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState event) {
        // The queue is reloaded only when the event is loopable and accepts -9. The adapter gets
        // getQueue(false), and the title count is then rebuilt.
        if (event.isLoopable() && event.accepts(-9)) {
            QueueAdapter queueAdapter = this.queueAdapter;
            if (queueAdapter != null) {
                queueAdapter.setItems(AudioController.getInstance().getQueue(false));
                updateTitle();
            }
        }
    }
}
