package com.prisario.music.activity.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    static Object host(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Class.forName("host.AppStart").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    static File videoFolder(String... names) throws Exception {
        File folder = new File("target/video-test/Movies").getAbsoluteFile();
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name + ".mp4");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                out.write(new byte[200 * 1024]);
            }
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        return folder.getParentFile();
    }

    @Test
    public void explore() throws Exception {
        File dir = videoFolder("Holiday", "Birthday");
        Activity home = (Activity) host("start", new Class<?>[]{File.class}, dir);
        System.out.println("TEXTS " + host("texts", new Class<?>[]{View.class, java.util.List.class}, home.getWindow().getDecorView(), new ArrayList<>()));
        java.util.List list = app.media2.MediaDb.queryMediaItems(1, new com.prisario.mediaplayer.entity.MediaSet(-1), false);
        System.out.println("VIDEOS " + list);
        for (Object o : list) { com.prisario.mediaplayer.entity.MediaItem it = (com.prisario.mediaplayer.entity.MediaItem) o; System.out.println("ITEM " + it.getTitle() + " name=" + it.getName() + " dur=" + it.getPlayOrder()); }
        if (!list.isEmpty()) {
            com.prisario.music.reflect.VideoPlayOpener.doVideoItemClicked(home, list, (com.prisario.mediaplayer.entity.MediaItem) list.get(0));
            host("settle", new Class<?>[0]);
            Intent next = shadowOf(home).getNextStartedActivity();
            System.out.println("NEXT " + next);
            if (next != null) {
                Activity play = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
                host("settle", new Class<?>[0]);
                System.out.println("PLAY TEXTS " + host("texts", new Class<?>[]{View.class, java.util.List.class}, play.getWindow().getDecorView(), new ArrayList<>()));
                com.prisario.mediaplayer.player.module.AudioController ac = com.prisario.mediaplayer.player.module.AudioController.getInstance();
                System.out.println("STATE playing=" + ac.isPlaying() + " item=" + ac.getCurrentItem().getTitle() + " type=" + ac.getPlayState().getType());
            }
        }
    }
}
