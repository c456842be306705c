/*
 * Receives the dialogs' results: reverb picks by list position, the active preset's new name and
 * id, and a replacement effect.
 */
package app.equalizer.dialogs;

import com.prisario.mediaplayer.equalizer.Effect;

public interface EqualizerEditCallback {

	void selectPreset(int position);

	void setCurrentPreset(String name, int id);

	void updateEffect(Effect effect);
}
