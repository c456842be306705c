package app.ui.holder;

/**
 * Bus event without data: the video lists reload.
 */
public class Header {
}
