/*
 * Empty marker type for lock listeners; the lock views cast it to LockView before calling it.
 */
package com.prisario.music.model.lock;

public interface LockListener {

}
