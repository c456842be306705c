package app.equalizer.dialogs;

// Implemented by the effect list view, which is refreshed after an effect is renamed or deleted.
public interface DialogCallback {
}
