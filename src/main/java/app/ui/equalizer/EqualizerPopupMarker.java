/*
 * Empty type that EffectAdapter and EffectViewHolder take as an unused constructor parameter.
 */
package app.ui.equalizer;

class EqualizerPopupMarker {
}
