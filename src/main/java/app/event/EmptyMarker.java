package app.event;

/**
 * Marker class carrying no data.
 */
public class EmptyMarker {
}
