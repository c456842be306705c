/*
 * RecyclerView adapter that SubtitleLanguageDialog uses in two roles. With view type 0 it lists
 * the dialog's selected languages as horizontal chips; otherwise it lists all languages as
 * vertical rows with a select mark. It keeps no data of its own and reads the dialog's lists on
 * every call, so holders only change those lists and call notifyDataSetChanged.
 */
package app.video.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.country.Language;

import app.media.util.MediaUtils;

import video.player.hd.videoplayer.R;

class LanguageAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private int viewType;

    final SubtitleLanguageDialog dialog;

    public LanguageAdapter(SubtitleLanguageDialog dialog, LayoutInflater layoutInflater, int viewType) {
        this.dialog = dialog;
        this.inflater = layoutInflater;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list chosen by the fixed view type.
        return MediaUtils.sizeOf(this.viewType == 0 ? this.dialog.selectedLanguages : this.dialog.allLanguages);
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding casts to the selectable holder only for type 1. Any other type is bound as a
        // selected-language chip.
        if (holder.getItemViewType() == 1) {
            ((SelectableLanguageHolder) holder).bindLanguage((Language) this.dialog.allLanguages.get(position));
        } else {
            ((SelectedLanguageHolder) holder).bindLanguage((Language) this.dialog.selectedLanguages.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == 0 ? new SelectedLanguageHolder(this.dialog, this.inflater.inflate(R.layout.dialog_subtitle_language_item_horizontal, viewGroup, false)) : new SelectableLanguageHolder(this.dialog, this.inflater.inflate(R.layout.dialog_subtitle_language_item_vertical, viewGroup, false));
    }
}
