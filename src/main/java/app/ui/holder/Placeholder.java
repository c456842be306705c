package app.ui.holder;

/**
 * Bus event without data: all-files access is held, so the file manager can show every file.
 */
public class Placeholder {
}
