/*
 * Switches a RecyclerView and an empty-state container between visible and gone; showEmpty sets up
 * the container on its first call and then shows it in place of the list, and hideEmpty reverses
 * that.
 */
package player.lyric.browser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import video.player.hd.videoplayer.R;

public class EmptyViewHelper {
    private String emptyText;
    private View emptyView;
    private LinearLayout emptyContainer;
    private RecyclerView recyclerView;

    public EmptyViewHelper(RecyclerView recyclerView, LinearLayout linearLayout) {
        this.recyclerView = recyclerView;
        this.emptyContainer = linearLayout;
    }

    /**
     * Before the first showEmpty, emptyView is still null, so this leaves the list's visibility
     * unchanged.
     */
    public void hideEmpty() {
        View emptyView = this.emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text is copied into the label only during the first showEmpty, so a later call does not
     * change what is shown.
     */
    public void setEmptyText(String str) {
        emptyText = str;
    }

    public void showEmpty() {
        // The setup runs once: the button and the second text are hidden and the custom text, if
        // any, is set.
        if (emptyView == null) {
            emptyView = emptyContainer;
            ((TextView) emptyView.findViewById(R.id.empty_button)).setVisibility(View.GONE);
            emptyView.findViewById(R.id.empty_text_2).setVisibility(View.GONE);
            if (emptyText != null) {
                ((TextView) emptyView.findViewById(R.id.empty_text)).setText(emptyText);
            }
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
