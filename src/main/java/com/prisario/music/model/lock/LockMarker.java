package com.prisario.music.model.lock;

/**
 * Declares no members, so implementing it adds no behaviour.
 */
public interface LockMarker {
}
