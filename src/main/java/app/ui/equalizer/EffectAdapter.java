/*
 * List adapter for the effect popup: each row shows an effect name and icon. The row at the
 * popup's selectedIndex gets the theme's border color and the others get white. EffectPopupWindow
 * fills it through the static updateItems, and getView reads selectedIndex from the popup on every
 * call.
 */
package app.ui.equalizer;

import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

class EffectAdapter extends BaseAdapter {
    final EffectPopupWindow popup;
    private int normalColor;
    private int selectedColor;
    private List names;

    /* synthetic */ EffectAdapter(EffectPopupWindow effectPopupWindow, EqualizerPopupMarker equalizerPopupMarker) {
        // The marker argument is ignored; EffectPopupWindow passes null.
        this(effectPopupWindow);
    }

    private EffectAdapter(EffectPopupWindow effectPopupWindow) {
        this.names = new ArrayList();
        this.popup = effectPopupWindow;
        this.normalColor = effectPopupWindow.context.getResources().getColor(R.color.white);
        // Both colors are read once, when the adapter is built.
        this.selectedColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
    }

    static /* synthetic */ void updateItems(EffectAdapter effectAdapter, List list) {
        // Keeps the caller's list reference and redraws all rows.
        effectAdapter.names = list;
        effectAdapter.notifyDataSetChanged();
    }

    public int getCount() {
        return this.names == null ? 0 : this.names.size();
    }

    public Object getItem(int i) {
        return this.names.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        EffectViewHolder effectViewHolder;
        // A recycled row keeps its EffectViewHolder in the view tag, so the views are looked up
        // only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(this.popup.context).inflate(R.layout.item_equalizer_popup, viewGroup, false);
            effectViewHolder = new EffectViewHolder(this, null);
            effectViewHolder.icon = (ImageView) view.findViewById(R.id.item_equalizer_popup_icon);
            effectViewHolder.name = (TextView) view.findViewById(R.id.item_equalizer_popup_name);
            view.setTag(effectViewHolder);
        } else {
            effectViewHolder = (EffectViewHolder) view.getTag();
        }
        // entries past the built-in presets share one icon
        (i >= 22 ? effectViewHolder.icon : effectViewHolder.icon).setImageResource(i >= 22 ? R.drawable.vector_effect_defined : EffectPopupWindow.effectIcons[i]);
        effectViewHolder.name.setText((CharSequence) this.names.get(i));
        effectViewHolder.name.setTextColor(this.popup.selectedIndex == i ? this.selectedColor : this.normalColor);
        // The chosen color tints the icon as the multiply factor of the lighting filter.
        effectViewHolder.icon.setColorFilter(new LightingColorFilter(this.popup.selectedIndex == i ? this.selectedColor : this.normalColor, 1));
        return view;
    }
}
