package app.subtitle.event;

/**
 * The subtitle time offset was changed; subscribers re-read it from VideoSettings.
 */
public class SubtitleOffsetEvent {
}
