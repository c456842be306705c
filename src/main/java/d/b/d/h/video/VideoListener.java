/*
 * Has no methods. VideoRangePlayer casts its listener to VideoCutActivity before calling it.
 */
package d.b.d.h.video;

public interface VideoListener {
}
