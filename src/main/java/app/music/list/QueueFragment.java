/*
 * Now-playing queue screen with a toolbar holding clear and save actions above a list backed by
 * QueueAdapter, with an ItemTouchHelper attached. initViews loads the list and the title by
 * calling the same handlers the event bus calls later. Queue, track and play-mode events therefore
 * keep the rows and the "now playing (n/total)" title current. Theme events are applied only when
 * the autoTheme argument is true.
 */
package app.music.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.bus.EventSubscriber;
import app.event.FilterState;
import app.event.ItemHolder;
import app.media.menu.DeleteConfirmDialog;
import app.overlay.ClickGuard;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.util.holder.SourceBox;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;
import com.lb.library.UiUtil;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class QueueFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {
    /**
     * Comes from the autoTheme argument and defaults to false; onThemeChanged does nothing while
     * it is false.
     */
    boolean autoTheme;
    QueueAdapter queueAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    MusicRecyclerView recyclerView;
    ItemTouchHelper touchHelper;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            this.autoTheme = getArguments().getBoolean("autoTheme", false);
        }
        UiUtil.fitViewToStatusBar(view.findViewById(R.id.status_bar_space));
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.vector_back);
        this.toolbar.setNavigationOnClickListener(new AdapterClickListener(this));
        this.toolbar.setContentInsetStartWithNavigation(0);
        this.toolbar.inflateMenu(R.menu.menu_fragment_queue);
        this.toolbar.setOnMenuItemClickListener(this);
        this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
        this.layoutManager = new WrapContentLinearLayoutManager(this.activity, 1, false);
        this.layoutManager.setAutoMeasureEnabled(false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.queueAdapter = new QueueAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.queueAdapter);
        DragCallback itemTouchCallback = new DragCallback(null);
        // Long-press dragging is switched off on the callback. The helper is kept in a
        // package-visible field, so code elsewhere in the package can reach it.
        itemTouchCallback.setLongPressDragEnabled(false);
        this.touchHelper = new ItemTouchHelper(itemTouchCallback);
        this.touchHelper.attachToRecyclerView(this.recyclerView);
        // Calls the handler directly with FilterState.of(0, -9), so the first load takes the same
        // path as later queue events. The handler still checks isLoopable and accepts(-9) before
        // loading.
        onMusicListChanged(FilterState.of(0, -9));
        // The initial title is set through the play-mode handler, which only calls updateTitle.
        onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));
        // Scrolls so the current track is the first visible row.
        this.layoutManager.scrollToPositionWithOffset(AudioController.getInstance().getCurrentIndex(), 0);
        this.layoutManager.setStackFromEnd(false);
    }

    /**
     * The title is now_playing followed by (current/total), where current is 1-based. Index 2 in a
     * 10-item queue gives (3/10), and an empty queue gives (0/0).
     */
    final void updateTitle() {
        int i = 0;
        int itemCount = this.queueAdapter.getItemCount();
        if (itemCount != 0) {
            i = AudioController.getInstance().getCurrentIndex() + 1;
        }
        Toolbar toolbar2 = this.toolbar;
        StringBuilder sb = new StringBuilder();
        sb.append(this.activity.getString(R.string.now_playing));
        sb.append(" (");
        sb.append(i);
        sb.append("/");
        sb.append(itemCount);
        sb.append(")");
        toolbar2.setTitle(sb.toString());
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_clear) {
            // Returns true even when ClickGuard blocks the click, so the click still counts as
            // handled.
            if (!ClickGuard.isAllowed()) {
                return true;
            }
            if (this.queueAdapter.getItemCount() != 0) {
                // Nothing is removed here; clearing is left to the confirmation dialog.
                DeleteConfirmDialog.newInstance(3).show(this.activity.getSupportFragmentManager(), null);
            } else {
                UiUtil.showToastRes(this.activity, R.string.no_music_enqueue);
            }
        } else if (itemId == R.id.menu_save && ClickGuard.isAllowed()) {
            if (this.queueAdapter.getItemCount() > 0) {
                ArrayList arrayList = new ArrayList<>();
                // Only items whose isSelected is false are saved. For example, 5 items with 2
                // selected send 3. If every item is selected, add_list_error is shown instead.
                for (MediaItem mediaItem : (List<MediaItem>) this.queueAdapter.items) {
                    if (!mediaItem.isSelected()) {
                        arrayList.add(mediaItem);
                    }
                }
                if (!arrayList.isEmpty()) {
                    ActivityAddToPlayList.startWithList(this.activity, arrayList);
                } else {
                    UiUtil.showToastRes(this.activity, R.string.add_list_error);
                }
            } else {
                UiUtil.showToastRes(this.activity, R.string.list_is_empty);
            }
        }
        return true;
    }

    @EventSubscriber
    public void onModeChanged(SourceBox sourceBox) {
        updateTitle();
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder itemHolder) {
        // The null check covers events that arrive before initViews creates the adapter. A track
        // change rebinds every row so the playing highlight moves.
        if (this.queueAdapter != null) {
            this.queueAdapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState filterState) {
        // Reacts only to loopable events that accept id -9. The queue is fetched again with
        // getQueue(false) and replaces the adapter's list.
        if (filterState.isLoopable() && filterState.accepts(-9)) {
            this.queueAdapter.setItems(AudioController.getInstance().getQueue(false));
            updateTitle();
        }
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        // When autoTheme is false, even the base handler is skipped. When it is true, the base
        // handling runs and the toolbar's children are themed as well.
        if (this.autoTheme) {
            super.onThemeChanged(colorStyle);
            ColorThemeManager.getInstance().applyThemeToChildren(this.toolbar, colorStyle);
        }
    }
}
