/*
 * Holds one effect row's icon and name; EffectAdapter stores it in the row's tag.
 */
package app.ui.equalizer;

import android.widget.ImageView;
import android.widget.TextView;

class EffectViewHolder {
    ImageView icon;
    TextView name;

    /* synthetic */ EffectViewHolder(EffectAdapter effectAdapter, EqualizerPopupMarker equalizerPopupMarker) {
        this();
    }

    private EffectViewHolder() {
    }
}
