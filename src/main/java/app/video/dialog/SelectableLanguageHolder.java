/*
 * Row holder for the full language list in SubtitleLanguageDialog. Binding shows the name and
 * marks the row when the dialog's selected list contains that language. A tap on the row adds or
 * removes it, and both adapters are then notified, so the chip strip and every mark are rebuilt
 * from the shared list.
 */
package app.video.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.country.Language;
import com.lb.library.ColorStateUtils;

import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class SelectableLanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Language language;

    final SubtitleLanguageDialog dialog;

    private TextView nameView;

    private ImageView selectView;

    public SelectableLanguageHolder(SubtitleLanguageDialog dialog, View view) {
        super(view);
        this.dialog = dialog;
        this.nameView = (TextView) view.findViewById(R.id.language_item_name);
        this.selectView = (ImageView) view.findViewById(R.id.language_item_select);
        ColorStyle theme = ColorThemeManager.getInstance().getTheme();
        this.nameView.setTextColor(theme.getTextColor());
        // The mark's tint changes with its selected state and uses the theme's shadow and border
        // colors.
        androidx.core.widget.ImageViewCompat.setImageTintList(this.selectView, ColorStateUtils.createSelectedColorStateList(theme.getShadowColor(), theme.getBorderColor()));
        view.setOnClickListener(this);
    }

    public void bindLanguage(Language country) {
        this.language = country;
        this.nameView.setText(country.getName());
        this.selectView.setSelected(this.dialog.selectedLanguages.contains(country));
    }

    @Override
    public void onClick(View view) {
        // The mark set in bindLanguage is the toggle state. An added language goes to the end of
        // the selected list, so the view scrolls to the last row of firstAdapter; with four
        // entries that is position 3.
        if (!this.selectView.isSelected()) {
            this.dialog.selectedLanguages.add(this.language);
            this.dialog.firstAdapter.notifyDataSetChanged();
            this.dialog.secondAdapter.notifyDataSetChanged();
            this.dialog.layoutManager.scrollToPosition(this.dialog.firstAdapter.getItemCount() - 1);
            return;
        }
        // Removal goes by equality and drops the first matching entry.
        this.dialog.selectedLanguages.remove(this.language);
        this.dialog.firstAdapter.notifyDataSetChanged();
        this.dialog.secondAdapter.notifyDataSetChanged();
    }
}
