/*
 * Marker type with no methods; VideoIndexAdapter stores one through setListener.
 */
package app.video.filebrowser;

public interface VideoSelectListener {
}
