/*
 * Marker type for the cut listener; CutProgressHandler casts it to VideoCutActivity before calling
 * it.
 */
package app.video.cut;

public interface CutCallback {
}
