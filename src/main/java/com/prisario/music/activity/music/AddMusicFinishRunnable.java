/*
 * Runs on the UI thread once a save ends. It clears the activity's cache through
 * ActivityAddMusic.clearCache, then leaves the screen with onBackPressed.
 */
package com.prisario.music.activity.music;

class AddMusicFinishRunnable implements Runnable {
    final AddMusicSaveThread saveThread;

    AddMusicFinishRunnable(AddMusicSaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public void run() {
        ActivityAddMusic.clearCache(this.saveThread.activity);
        saveThread.activity.onBackPressed();
    }
}
