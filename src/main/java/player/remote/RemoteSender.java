/*
 * Marker type with no members, implemented by RemoteSenderImpl.
 */
package player.remote;

public interface RemoteSender {
}
