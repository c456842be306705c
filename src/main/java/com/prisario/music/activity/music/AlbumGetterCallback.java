package com.prisario.music.activity.music;

import com.lb.library.ObjectChecker;
import com.lb.library.mainthread.MainThreadTask;

class AlbumGetterCallback implements ObjectChecker {
    final ActivityAlbumGetter activity;

    AlbumGetterCallback(ActivityAlbumGetter activity) {
        this.activity = activity;
    }

    @Override // com.lb.library.ObjectChecker
    public boolean check(Object obj) {
        // Every pending task is accepted, so the queue is run off when the screen is released.
        return obj instanceof MainThreadTask;
    }
}
