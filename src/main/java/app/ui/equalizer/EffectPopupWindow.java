/*
 * Drop-down list of equalizer effects anchored below a view. showAtAnchor and refresh reload the
 * effects from MediaDb and drop the first one. They then mark the effect whose name matches
 * EqualizerManager's current effect and push the names into EffectAdapter, so a row position
 * indexes straight into effects. A tap applies the effect through EqualizerManager and informs the
 * listener. A long press only informs the listener. Both dismiss the popup.
 */
package app.ui.equalizer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.lb.library.UiUtil;

import app.equalizer.dialogs.DialogCallback;
import app.media2.MediaDb;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class EffectPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DialogCallback {
    public static int[] effectIcons = new int[]{R.drawable.vector_effect_normal, R.drawable.vector_effect_classical, R.drawable.vector_effect_dance, R.drawable.vector_effect_straightness, R.drawable.vector_effect_folk, R.drawable.vector_effect_heavymetal, R.drawable.vector_effect_hiphop, R.drawable.vector_effect_jazz, R.drawable.vector_effect_pop, R.drawable.vector_effect_rock, R.drawable.vector_effect_acoustic, R.drawable.vector_effect_bassboost, R.drawable.vector_effect_trebleboost, R.drawable.vector_effect_vocalboost, R.drawable.vector_effect_headphone, R.drawable.vector_effect_deep, R.drawable.vector_effect_electronic, R.drawable.vector_effect_latin, R.drawable.vector_effect_loud, R.drawable.vector_effect_lounge, R.drawable.vector_effect_piano, R.drawable.vector_effect_rb};
    Context context;
    /**
     * Position in effects of the current effect, or -1 when none matches; EffectAdapter tints that
     * row.
     */
    int selectedIndex = -1;
    private EffectAdapter adapter;
    private List effects;
    private EffectPopupListener listener;

    private void refreshEffects() {
        // Does nothing before the constructor has created the adapter.
        if (this.adapter != null) {
            int i;
            this.selectedIndex = -1;
            this.effects = MediaDb.getAllEffects();
            // The names below are built from this shortened list, so adapter positions and effects
            // indices stay aligned. The list MediaDb returns must not be empty.
            this.effects.remove(0);
            ArrayList arrayList = new ArrayList(this.effects.size());
            Effect current = EqualizerManager.getInstance().getCurrentEffect();
            for (i = 0; i < this.effects.size(); i++) {
                Effect effect = (Effect) this.effects.get(i);
                arrayList.add(effect.getName());
                // The match is by name, not id; if two effects share the current name, the later
                // one wins.
                if (current != null && current.getName().equals(effect.getName())) {
                    this.selectedIndex = i;
                }
            }
            EffectAdapter.updateItems(this.adapter, arrayList);
        }
    }

    public EffectPopupWindow(Context context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bg_white));
        setTouchable(true);
        setFocusable(true);
        // -2 is WRAP_CONTENT; showAtAnchor replaces it with a computed height.
        setHeight(-2);
        setOutsideTouchable(true);
        ListView listView = new ListView(context);
        setContentView(listView);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        this.adapter = new EffectAdapter(this, null);
        listView.setAdapter(this.adapter);
        // selectedIndex is still -1 at this point, so this selects row 0.
        listView.setSelection(this.selectedIndex != -1 ? this.selectedIndex : 0);
    }

    public void refresh() {
        refreshEffects();
    }

    public void setListener(EffectPopupListener effectPopupListener) {
        this.listener = effectPopupListener;
    }

    public void showAtAnchor(View view) {
        refreshEffects();
        setWidth(view.getWidth());
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        // Half the space below the anchor: with a 2000 px screen, the anchor's top at 600 and its
        // height 100, the popup is (2000 - 600 - 100) / 2 = 650 px tall.
        setHeight((UiUtil.getScreenHeight(this.context) - iArr[1] - view.getHeight()) / 2);
        showAsDropDown(view);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        dismiss();
        // The effect is reapplied unless the tapped row is already selected at a position above 0.
        // With selectedIndex 3, a tap on row 3 only dismisses; with selectedIndex 0 or -1, any tap
        // applies the effect.
        if (i != this.selectedIndex || this.selectedIndex <= 0) {
            Effect effect = (Effect) this.effects.get(i);
            EqualizerManager.getInstance().setEffect(effect, true);
            if (this.listener != null) {
                this.listener.onEffectSelected(this, effect);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.listener != null) {
            EffectPopupListener effectPopupListener = this.listener;
            EffectPopupWindow effectPopupWindow = this;
            Effect effect = (Effect) this.effects.get(i);
            // ids above the preset range belong to user-made effects
            boolean userDefined = ((Effect) this.effects.get(i)).getId() > 23;
            effectPopupListener.onEffectLongPress(effectPopupWindow, effect, userDefined);
        }
        dismiss();
        return false;
    }
}
