/*
 * Ends a drag: clears the drawer's touchScrolling flag and redraws, hiding the time overlay and
 * letting playback move the lines again.
 */
package com.prisario.mediaplayer.lyric.view;

class ScrollResetRunnable implements Runnable
{
    final LyricTextDrawer drawer;

    ScrollResetRunnable(LyricTextDrawer builder)
    {
        this.drawer = builder;
    }

    public void run()
    {
        drawer.touchScrolling = false;
        drawer.invalidateView();
    }
}
