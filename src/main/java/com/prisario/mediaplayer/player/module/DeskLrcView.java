/*
 * Attaches, detaches and queries a lyric view bound to a context.
 */
package com.prisario.mediaplayer.player.module;

import android.content.Context;

public interface DeskLrcView {
	void attach(Context context);

	void detach();

	boolean isAttached();
}
