/*
 * RecyclerView adapter for SkinSelectDialog's list of color styles. Each row is a ThemeViewHolder,
 * inflated with the dialog's layout inflater and bound to its style and position.
 */
package app.video.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorStyle;
import java.util.List;

import video.player.hd.videoplayer.R;

class ThemeListAdapter extends RecyclerView.Adapter {

    private List skins;

    final SkinSelectDialog dialog;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        themeHolder.bindTheme((ColorStyle) skins.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = dialog.getLayoutInflater().inflate(R.layout.layout_dialog_skin_item, parent, false);
        ThemeViewHolder holder = new ThemeViewHolder(this.dialog, view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null style list shows zero rows instead of failing.
        return skins == null ? 0 : skins.size();
    }

    ThemeListAdapter(SkinSelectDialog dialog, List skins) {
        super();
        this.dialog = dialog;
        this.skins = skins;
    }
}
