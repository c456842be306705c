/*
 * Follows one playlist through its life and checks every step against MediaDb rather than the
 * screen. The playlist is created from the album page's Add to playlist with the album's two
 * songs, reordered by the adapter's move, backed up, deleted and restored from the recovery
 * dialog. It is then renamed and deleted through the set menu. Since a change may land only after
 * the app settles, await settles up to 50 times until the stored order matches.
 */
package app.music.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.prisario.music.view.CustomToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.data.MediaSetLoader;
import app.media.menu.MediaSetMenuDialog;
import app.media.menu.RecoveryListDialog;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import video.player.hd.videoplayer.R;

/** J5: a playlist created from an opened song's album page, reordered on its page, backed up, deleted, restored, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Reads the set's songs from MediaDb and renders them the way List.toString does, for example
     * [Evening Song, Morning Song], so expectations are plain strings.
     */
    private static String titles(MediaSet set) {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, set, false)) {
            out.add(((MediaItem) item).getTitle());
        }
        return out.toString();
    }

    private static void await(String expected, MediaSet set) throws Exception {
        // Each round settles the app once; after 50 rounds the assert below reports the last order
        // read.
        for (int i = 0; i < 50 && !expected.equals(titles(set)); i++) {
            MusicHost.settle();
        }
        assertEquals(expected, titles(set));
    }

    @Test
    public void createFillReorderBackUpRestoreRenameAndDelete() throws Exception {
        BaseMediaActivity home = (BaseMediaActivity) MusicHost.open(0);
        FragmentManager fm = home.getSupportFragmentManager();
        MusicHost.pause(home);
        // the played song's album page: its menu's "add to list", then a new list named in the dialog takes its songs
        FragmentActivity album = MusicHost.album(MusicHost.player(home));
        album.findViewById(R.id.menu_more).performClick();
        MusicHost.clickInDialog("Add to playlist");
        // The album's menu entry starts ActivityAddToPlayList, which next returns.
        ActivityAddToPlayList lists = MusicHost.next(album);
        // the lists' rows show their picture and name, a finger's height; the new-list button its picture
        View favourites = MusicHost.find(lists.findViewById(R.id.recyclerview), lists.getString(R.string.favorite));
        // Climbs from the Favourites text to the RecyclerView's direct child, the whole row, so
        // the tap size checked is the row's.
        while (!(favourites.getParent() instanceof RecyclerView)) {
            favourites = (View) favourites.getParent();
        }
        MusicHost.assertTappable(favourites, lists.getString(R.string.favorite));
        assertTrue(((ImageView) favourites.findViewById(R.id.music_item_image)).getDrawable() != null);
        MusicHost.assertTappable(((CustomToolbarLayout) lists.findViewById(R.id.custom_toolbar_layout)).getToolbar().getMenu()
                .findItem(R.id.menu_add_to_list).getActionView(), null);
        ((CustomToolbarLayout) lists.findViewById(R.id.custom_toolbar_layout)).getToolbar().getMenu()
                .findItem(R.id.menu_add_to_list).getActionView().performClick();
        MusicHost.settle();
        // The newest fragment of the picker is taken as the new-list dialog just shown.
        DialogFragment dialog = (DialogFragment) last(lists.getSupportFragmentManager());
        ((EditText) dialog.getView().findViewById(R.id.new_playlist_edittext)).setText("Road");
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        MediaSet road = MediaDb.findMediaSet("Road", 0);
        // Road takes the album's songs in the album page's order, Evening before Morning.
        await("[Evening Song, Morning Song]", road);

        // the list's page, the backup and restore, the list's menu have no entry in the build's views (search lists albums and artists only): opened as the program would
        MusicSetFragment page = MusicSetFragment.newInstance(road, false, false);
        home.onDialogChanged(page, true);
        MusicHost.settle();
        // Moving position 0 to 1 swaps the two songs into Morning then Evening; the clock then
        // runs 2 s so delayed work can finish before the polling.
        page.adapter.onItemMove(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String moved = "[Morning Song, Evening Song]";
        await(moved, road);

        // The backup has to succeed before the list is deleted, because the restore below reads
        // from it.
        assertTrue(MediaSetLoader.backup(home, 0));
        MediaDb.deletePlaylists(MediaUtils.singletonList(road));
        assertTrue(!MediaDb.hasMediaSet("Road", 0));
        // The dialog gets 0 under the key type, the same value the MediaDb calls here pass.
        RecoveryListDialog recovery = new RecoveryListDialog();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        recovery.setArguments(args);
        recovery.show(fm, "recovery");
        MusicHost.settle();
        ListView backups = recovery.getView().findViewById(R.id.music_add_listview);
        // Clicking row 0 picks the first backup listed; the restored Road has to keep the moved
        // order.
        backups.performItemClick(null, 0, 0);
        // Road is looked up again by name, since the old object belonged to the deleted set.
        await(moved, MediaDb.findMediaSet("Road", 0));

        // renamed and deleted through the set's menu
        clickEntry(home, MediaDb.findMediaSet("Road", 0), R.string.list_rename);
        DialogFragment rename = (DialogFragment) last(fm);
        ((EditText) rename.getView().findViewById(R.id.new_playlist_edittext)).setText("Tour");
        rename.getView().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(home.getString(R.string.equize_edit_rename_success), ShadowToast.getTextOfLatestToast());
        assertTrue(MediaDb.hasMediaSet("Tour", 0) && !MediaDb.hasMediaSet("Road", 0));
        // lists() queries the same way the pickers do, so the new name has to show there as well
        // as in MediaDb.
        assertTrue(lists().contains("Tour") && !lists().contains("Road"));

        // The delete entry opens a confirm dialog, the newest fragment, and its OK removes Tour.
        clickEntry(home, MediaDb.findMediaSet("Tour", 0), R.string.list_delete);
        ((DialogFragment) last(fm)).getView().findViewById(R.id.dialog_button_ok).performClick();
        MusicHost.settle();
        assertFalse(MediaDb.hasMediaSet("Tour", 0) || lists().contains("Tour"));
    }

    /** Opens the set's menu (no page or row of the build opens it for a playlist) and clicks the entry. */
    private static void clickEntry(BaseMediaActivity home, MediaSet set, int entry) throws Exception {
        // The menu dialog is shown with a null argument; its ListView is the first child of the
        // latest dialog's content.
        new MediaSetMenuDialog(home, set).show(null);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView menu = (ListView) content.getChildAt(0);
        ListAdapter entries = menu.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries carry their label's string resource as item id, so list_rename or
            // list_delete picks the row, and that id is passed on in the click.
            if (entries.getItemId(i) == entry) {
                menu.performItemClick(null, i, entry);
            }
        }
        MusicHost.settle();
    }

    /** The names of the music playlists, as the list pickers query them. */
    private static List<String> lists() {
        List<String> out = new ArrayList<>();
        for (Object set : MediaDb.queryMediaSets(0, 2, true)) {
            out.add(((MediaSet) set).getName());
        }
        return out;
    }

    private static Fragment last(FragmentManager fm) {
        // The last fragment in the manager's list is taken to be the one shown most recently.
        List<Fragment> shown = fm.getFragments();
        return shown.get(shown.size() - 1);
    }
}
