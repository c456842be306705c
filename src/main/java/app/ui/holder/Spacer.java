package app.ui.holder;

/**
 * Bus event without data: the resume-status setting of the video player changed.
 */
public class Spacer {
}
