package app.ui.holder;

/**
 * Bus event without data: the setting that shows recently played videos changed.
 */
public class Divider {
}
