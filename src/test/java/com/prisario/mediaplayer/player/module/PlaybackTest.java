package com.prisario.mediaplayer.player.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.media2.MediaDb;
import app.music.list.MusicHost;
import app.music.list.MusicSetFragment;
import app.overlay.AdManager;
import video.player.hd.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    static MediaItem song(int id, String path) {
        MediaItem item = new MediaItem();
        item.setCategory(id);
        item.setName(path);
        item.setTitle(new java.io.File(path).getName());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return item;
    }
    static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static String state(AudioController ac) {
        return ac.getCurrentItem().getTitle() + " playing=" + ac.isPlaying() + " idx=" + ac.getCurrentIndex() + " pos=" + ac.getProgress() + " mode=" + player.playmode.PlayModes.getModeType(ac.getPlayMode());
    }

    @Test
    public void explore() throws Exception {
        Activity home = MusicHost.start();
        java.util.ArrayList<MediaItem> items = new java.util.ArrayList<>();
        for (int i = 1; i <= 3; i++) items.add(song(i, new java.io.File("target/song" + i + ".wav").getAbsolutePath()));
        AudioController ac = AudioController.getInstance();
        ac.setPlaylistAt(items, items.get(1), 2);
        idle(2000);
        System.out.println("NOW " + state(ac));
        View pp = home.findViewById(R.id.main_play_pause);
        pp.performClick();
        idle(2000);
        System.out.println("AFTER PAUSE " + state(ac) + " sel=" + pp.isSelected());
        pp.performClick();
        idle(2000);
        System.out.println("AFTER RESUME " + state(ac) + " sel=" + pp.isSelected());
        ac.playNextTrack();
        idle(2000);
        System.out.println("NEXT " + state(ac));
        ac.playRandom();
        idle(2000);
        System.out.println("PREV " + state(ac));
        ac.seekTo(59000, false);
        idle(2000);
        System.out.println("COMPLETED " + state(ac));
        for (int m = 0; m < 4; m++) {
            ac.setPlayMode(player.playmode.PlayModes.getCurrentPlayMode());
            ac.seekTo(59000, false);
            idle(2000);
            System.out.println("MODE-COMPLETED " + state(ac));
            ac.playNextTrack();
            idle(2000);
            System.out.println("MODE-NEXT " + state(ac));
        }
        System.out.println("MAIN " + MusicHost.texts(home.findViewById(R.id.main_control_pager)));
        System.out.println("SERVICE " + com.prisario.mediaplayer.service.MusicPlayService.isRunning() + " " + shadowOf(home.getApplication()).peekNextStartedService());
    }
}
