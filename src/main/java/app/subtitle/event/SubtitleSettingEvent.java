package app.subtitle.event;

/**
 * A subtitle display setting (enabled, colour, size) was changed; subscribers re-read it from
 * VideoSettings.
 */
public class SubtitleSettingEvent {
}
