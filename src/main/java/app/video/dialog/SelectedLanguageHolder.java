/*
 * Chip holder for a language already chosen in SubtitleLanguageDialog. It shows the name on a
 * rounded background. When its remove icon is tapped, it deletes that language from the dialog's
 * selected list and notifies both adapters, so the chip goes away and the full list clears its
 * mark.
 */
package app.video.dialog;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.country.Language;

import app.media3.VideoSettings;
import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class SelectedLanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Language language;

    final SubtitleLanguageDialog dialog;

    private TextView nameView;

    private ImageView removeView;

    public SelectedLanguageHolder(SubtitleLanguageDialog dialog, View view) {
        super(view);
        this.dialog = dialog;
        this.nameView = (TextView) view.findViewById(R.id.language_item_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.language_item_remove);
        this.removeView = imageView;
        // Only the remove icon is clickable; taps elsewhere on the chip do nothing.
        imageView.setOnClickListener(this);
        ColorStyle theme = ColorThemeManager.getInstance().getTheme();
        // The background comes from MediaUtils.createRoundedDrawable with 36 dp converted to
        // pixels, and its fill is chosen by the night-mode flag in VideoSettings, not the one in
        // the theme manager.
        view.setBackground(MediaUtils.createRoundedDrawable(MediaUtils.dpToPx(view.getContext(), 36.0F), VideoSettings.getInstance().isNightMode() ? 452984831 : 436207616));
        this.nameView.setTextColor(theme.getShadowColor());
        androidx.core.widget.ImageViewCompat.setImageTintList(this.removeView, ColorStateList.valueOf(theme.getShadowColor()));
    }

    public void bindLanguage(Language country) {
        this.language = country;
        this.nameView.setText(country.getName());
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectedLanguages.remove(this.language);
        this.dialog.firstAdapter.notifyDataSetChanged();
        this.dialog.secondAdapter.notifyDataSetChanged();
    }
}
