/*
 * Holds one list from construction and hands it to MediaDb.replaceQueue each time it runs.
 */
package com.prisario.music.reflect;

import app.media2.MediaDb;

import java.util.List;

final class ListRefreshTaskB implements Runnable {
    final List list;

    ListRefreshTaskB(List list) {
        this.list = list;
    }

    public void run() {
        MediaDb.replaceQueue(list);
    }
}
