/*
 * Callbacks EffectPopupWindow fires when an effect row is tapped or long-pressed.
 */
package app.ui.equalizer;

import com.prisario.mediaplayer.equalizer.Effect;

public interface EffectPopupListener {
    void onEffectLongPress(EffectPopupWindow effectPopupWindow, Effect effect, boolean userDefined);

    void onEffectSelected(EffectPopupWindow effectPopupWindow, Effect effect);
}
