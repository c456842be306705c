/*
 * Holder for a search section header. The inflated row itself is the title TextView, and the
 * current theme is applied to it once, when the holder is created.
 */
package app.music.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorThemeManager;

class SearchHeadHolder extends RecyclerView.ViewHolder {
    TextView titleView;

    SearchHeadHolder(SearchFragment searchFragment, View view) {
        super(view);
        this.titleView = (TextView) view;
        ColorThemeManager instance = ColorThemeManager.getInstance();
        instance.applyThemeRecursive(view, instance.getTheme(), null);
    }
}
