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
        // Any object other than a MainThreadTask fails this cast before the throw below.
        MainThreadTask task = (MainThreadTask) obj;
        // Always fails with a NullPointerException.
        throw null;
    }
}
