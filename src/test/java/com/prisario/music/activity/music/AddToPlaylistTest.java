/*
 * Checks under Robolectric how songs reach lists: the full player's favourite button, a song row's
 * add-to-list screen that makes a new playlist through NewPlaylistDialog, the album page's add to
 * the favourites, ActivityAddMusic picking songs into that playlist, and a list page's menu taking
 * one back out. The steps run in one test because each builds on the last: Trip, made in the
 * dialog, is the list that the picker and the removal use. Results are read straight from MediaDb
 * by title, and several steps also check that controls are labelled, big enough to tap and
 * readable.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.view.CustomToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.media.menu.NewPlaylistDialog;
import app.media2.MediaDb;
import app.music.list.MusicHost;
import app.music.list.MusicSetFragment;
import video.player.hd.videoplayer.R;

/** J5, from a song opened by another app: the player's favourite button; on its album page, a song's "add to list" makes a new playlist, the page's "add to list" fills the favourites; ActivityAddMusic adds picked songs to a list; a list's song menu removes one. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest {

    /**
     * Searches the whole window; the View overload below also serves a fragment's own view.
     */
    private static View row(Activity activity, String text) throws Exception {
        return row(activity.getWindow().getDecorView(), text);
    }

    private static View row(View root, String text) throws Exception {
        View row = MusicHost.find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Clicks the entry of the song row's menu. */
    private static void menu(View home, String song, int entry) throws Exception {
        row(home, song).findViewById(R.id.music_item_menu).performClick();
        // The menu opens as a dialog whose content's first child is a ListView of MenuItem2
        // entries; every entry whose id equals the wanted string resource is clicked, and none is
        // clicked if nothing matches.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem2) menu.getAdapter().getItem(i)).getId() == entry) {
                menu.performItemClick(null, i, 0);
            }
        }
        MusicHost.settle();
    }

    /** The song row's menu entry "add to list", then the screen it starts. */
    private static ActivityAddToPlayList addToList(Activity page, String song) throws Exception {
        menu(page.getWindow().getDecorView(), song, R.string.add_to_list);
        return MusicHost.next(page);
    }

    private static List<String> titles(MediaSet set) {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, set, false)) {
            out.add(((MediaItem) item).getTitle());
        }
        return out;
    }

    /** The colour a tint (multiply, then add) turns the given one into. */
    private static int tinted(int color, LightingColorFilter tint) {
        // Each channel is scaled by the multiply channel over 255, then the add channel is added
        // and the sum capped at 255, using integer division: red 200 with multiply 128 and add 100
        // gives 200*128/255 = 100, plus 100 = 200.
        int mul = tint.getColorMultiply(), add = tint.getColorAdd();
        return Color.rgb(Math.min(255, Color.red(color) * Color.red(mul) / 255 + Color.red(add)),
                Math.min(255, Color.green(color) * Color.green(mul) / 255 + Color.green(add)),
                Math.min(255, Color.blue(color) * Color.blue(mul) / 255 + Color.blue(add)));
    }

    @Test
    public void songsGoToNewListFavouritesAndPickedList() throws Exception {
        Activity home = MusicHost.open(0);
        MusicHost.pause(home);
        // the full player's favourite button marks the opened song
        Activity player = MusicHost.player(home);
        player.findViewById(R.id.music_play_favourite).performClick();
        MusicHost.settle();
        assertEquals(List.of("Morning Song"), titles(new MediaSet(1)));
        FragmentActivity album = MusicHost.album(player);

        // a new list from the toolbar's add button, named in the dialog
        ActivityAddToPlayList lists = addToList(album, "Evening Song");
        Toolbar toolbar = ((CustomToolbarLayout) lists.findViewById(R.id.custom_toolbar_layout)).getToolbar();
        // the add entry's plus, as tinted, stands out from the dark title bar, and takes a finger
        ImageView newList = (ImageView) toolbar.getMenu().findItem(R.id.menu_add_to_list).getActionView();
        // The plus is drawn by the first layer, a GradientDrawable, so its solid colour is read
        // and then run through the view's LightingColorFilter to get the colour actually shown.
        int plus = ((GradientDrawable) ((LayerDrawable) newList.getDrawable()).getDrawable(0)).getColor().getDefaultColor();
        int shown = tinted(plus, (LightingColorFilter) newList.getColorFilter());
        // The shown colour must reach a contrast ratio of at least 4.5 against the toolbar's solid
        // background.
        assertTrue(ColorUtils.calculateContrast(shown, ((ColorDrawable) toolbar.getBackground()).getColor()) >= 4.5);
        MusicHost.assertTappable(newList, null);
        toolbar.getMenu().findItem(R.id.menu_add_to_list).getActionView().performClick();
        MusicHost.settle();
        DialogFragment dialog = (DialogFragment) lists.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewPlaylistDialog).findFirst().get();
        // the dialog is titled; its field spans it at a finger's size even when empty; OK and Cancel sit side by side
        View named = dialog.getView();
        assertEquals(lists.getString(R.string.new_list), ((TextView) named.findViewById(R.id.new_playlist_title)).getText().toString());
        ((EditText) named.findViewById(R.id.new_playlist_edittext)).setText("");
        MusicHost.settle();
        MusicHost.assertTappable(named.findViewById(R.id.new_playlist_edittext), null);
        assertTrue(named.findViewById(R.id.new_playlist_edittext).getWidth() > named.getWidth() * 3 / 4);
        MusicHost.assertTappable(named.findViewById(R.id.dialog_button_ok), "OK");
        MusicHost.assertTappable(named.findViewById(R.id.dialog_button_cancel), "Cancel");
        assertEquals(named.findViewById(R.id.dialog_button_ok).getTop(), named.findViewById(R.id.dialog_button_cancel).getTop());
        ((EditText) dialog.getView().findViewById(R.id.new_playlist_edittext)).setText("Trip");
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        MusicHost.settle();
        // The new list is found by its name, and it must hold only the song whose menu started the
        // screen.
        MediaSet trip = MediaDb.findMediaSet("Trip", 0);
        assertEquals(List.of("Evening Song"), titles(trip));

        // the album page's menu: its songs go to the favourites row of the same screen, which takes the one it lacks
        album.findViewById(R.id.menu_more).performClick();
        MusicHost.clickInDialog("Add to playlist");
        lists = MusicHost.next(album);
        RecyclerView rows = lists.findViewById(R.id.recyclerview);
        // selectedItems holds the MediaSets in adapter order, so the index of set 1 is also the
        // position of its row; clicking that row adds the page's songs and closes the screen.
        for (int i = 0; i < lists.selectedItems.size(); i++) {
            if (((MediaSet) lists.selectedItems.get(i)).getId() == 1) {
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        MusicHost.settle();
        assertTrue(lists.isFinishing());
        // Sorted because only membership is checked: Morning Song came from the player's button
        // and Evening Song from this step.
        assertEquals(List.of("Evening Song", "Morning Song"), titles(new MediaSet(1)).stream().sorted().toList());

        // ActivityAddMusic: a search that finds nothing shows the empty view; a picked song is saved to the list
        // (started as a list's page starts it: no view of the build opens a playlist's page)
        ActivityAddMusic.start(album, trip);
        ActivityAddMusic add = MusicHost.next(album);
        EditText search = add.findViewById(R.id.search_edit_text);
        search.setText("zzz");
        // Checked right after setText, so the filter must apply without a settle.
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_list_empty).getVisibility());
        search.setText("");
        row(add, "Night Drive").performClick();
        // the picked song shows its tick; the list's own song a box that can't change; "All" and the toolbar's Save take a finger
        ImageView picked = row(add, "Night Drive").findViewById(R.id.music_item_checkbox);
        assertTrue(picked.isSelected());
        MusicHost.assertTappable(picked, null);
        // Evening Song is already in Trip, so its box is disabled rather than pickable.
        assertFalse(row(add, "Evening Song").findViewById(R.id.music_item_checkbox).isEnabled());
        MusicHost.assertTappable(add.findViewById(R.id.main_info_checkbox), "All");
        MusicHost.assertTappable(add.findViewById(R.id.menu_save), "Save");
        add.findViewById(R.id.menu_save).performClick();
        // The save is polled for at most 50 settles until Trip holds two songs; the extra settle
        // lets the screen finish before it is checked.
        for (int i = 0; i < 50 && titles(trip).size() < 2; i++) {
            MusicHost.settle();
        }
        MusicHost.settle();
        assertEquals(List.of("Evening Song", "Night Drive"), titles(trip));
        assertTrue(add.isFinishing());
        // the screen restored after its process was killed: the saved state is back, the in-memory stash empty
        ActivityAddMusic restored = Robolectric.buildActivity(ActivityAddMusic.class, add.getIntent()).setup(new Bundle()).get();
        MusicHost.settle();
        assertFalse(row(restored, "Night Drive").findViewById(R.id.music_item_checkbox).isEnabled());

        // on the list's page (opened as the lists open pages: nothing of the build opens it), a song's menu removes it from the list only
        MusicSetFragment page = MusicSetFragment.newInstance(MediaDb.resolveMediaSet(trip), false, false);
        ((BaseMediaActivity) home).onDialogChanged(page, true);
        MusicHost.settle();
        menu(page.getView(), "Evening Song", R.string.dlg_remove);
        assertEquals(List.of("Night Drive"), titles(trip));
        // The removal touches only Trip: set -1 still counts 3 songs.
        assertEquals(3, titles(new MediaSet(-1)).size());
    }
}
