/*
 * Runs the gift feature against a local gift service. Before the class, a gift list of three
 * entries with an interstitial rule is written under target/gift-service. The service is then
 * started, its properties are published as system properties, and the wall is disabled so startup
 * fetches the list afresh. The test waits for the list, checks the gift database, and opens the
 * wall. It then asks for an interstitial that cannot fill to reach the gift page, and finally
 * walks the rate and exit sheets. After the class, the service stops, its properties are cleared,
 * and the wall flag and version key are reset for later tests.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.adv.AdHost;
import com.prisario.adv.AdvUtils;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.shower.LimitShower;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.music.view.AppWallView;

import host.server.Servers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import video.player.hd.videoplayer.R;

/**
 * J27: the gift list comes from the gift service (its loopback replacement), is kept in the gift
 * database, and shows on the wall and, in place of a missing ad, on the gift page and the exit sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    private static Servers servers;

    @BeforeClass
    public static void startService() throws Exception {
        File dir = new File("target/gift-service").getAbsoluteFile();
        new File(dir, "appwall").mkdirs();
        // the first gift is this app itself, installed, so never offered; interstitials start at the third
        String gift = "{\"package\":\"%s\",\"title\":\"%s\",\"description\":\"About %2$s\",\"icon\":\"{base}/%2$s.png\","
                + "\"url\":\"market://details?id=%1$s\",\"category\":\"app\"}";
        // startIndex 2 makes interstitial selection begin at the third gift, Chess.
        String json = "{\"gifts\":[" + String.format(gift, "video.player.hd.videoplayer", "Self") + ","
                + String.format(gift, "com.example.notes", "Notes") + "," + String.format(gift, "com.example.chess", "Chess")
                + "],\"categories\":{\"interstitial\":{\"startIndex\":2,\"showCount\":1,\"showLimit\":-1}}}";
        Files.write(new File(dir, "appwall/gifts.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        servers = Servers.start(dir, 0);
        // The system properties are where the app under test looks up the service's settings.
        for (Map.Entry<String, String> e : servers.getProperties().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
        // as in a new process (earlier tests of this one enabled it): the app's start enables the
        // wall, finds no stored list and asks the service
        AppWall.getInstance().getDataSource().setAppWallEnable(false);
    }

    @AfterClass
    public static void stopService() {
        servers.stop();
        for (String key : servers.getProperties().keySet()) {
            System.clearProperty(key);
        }
        // later tests in this process see no gifts, nor a stored list to load again
        AppWall.getInstance().getDataSource().setAppWallEnable(false);
        AdvUtils.getPreferences().removeKeys(null, "version");
    }

    @Test
    public void giftsLoadedCachedAndShown() throws Exception {
        Activity home = AdHost.start();
        // the first activity made the app wall ask the service for its list
        for (int i = 0; i < 100 && AppWall.getInstance().getCount() == 0; i++) {
            AdHost.settle();
        }
        // All three gifts are stored, but only two count; the installed first entry is left out.
        assertEquals(2, AppWall.getInstance().getCount());
        assertEquals(3, GiftDao.getInstance().queryGifts(home, AdvUtils.getGiftVersion()).size());

        // the wall button shows the count beside its word, takes a finger, and opens the wall
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The button is inflated and attached to the decor by hand so it can be measured and
        // clicked.
        AppWallView button = (AppWallView) LayoutInflater.from(home).inflate(R.layout.action_appwall, decor, false);
        decor.addView(button);
        assertEquals(View.VISIBLE, button.findViewById(R.id.main_gift_count).getVisibility());
        AdHost.settle();
        AdHost.assertTappable(button, home.getString(R.string.appwall_gifts));
        button.performClick();
        GiftActivity wall = AdHost.next(home);
        List<String> texts = AdHost.texts(wall.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Notes") && texts.contains("Chess") && !texts.contains("Self"));
        wall.finish();

        // no interstitial fills: the gift page shows the interstitial gift, and closing it goes on
        final boolean[] closed = {false};
        LimitShower.setIntervalCount(-1);
        // The callback sets closed, so closing the gift page can be checked to continue the
        // caller's work.
        app.overlay.AdManager.showFeaturesInterstitial(home, false, new Runnable() {
            @Override
            public void run() {
                closed[0] = true;
            }
        });
        GiftDisplayActivity page = AdHost.next(home);
        // Chess is chosen because of the startIndex 2 rule written before the class.
        assertEquals("Chess", ((TextView) page.findViewById(R.id.gift_display_title)).getText().toString());
        AdHost.assertTappable(page.findViewById(R.id.gift_display_download), "Download");
        AdHost.assertTappable(page.findViewById(R.id.gift_display_close), "Close");
        page.findViewById(R.id.gift_display_close).performClick();
        assertTrue(closed[0]);

        // leaving before rating: the rate sheet holds the rate gift, its name and its line about it each on one line; four stars rate
        AdPreferences.setAdRate(true);
        home.onBackPressed();
        AdHost.settle();
        Dialog rate = ShadowDialog.getLatestDialog();
        TextView name = (TextView) AdHost.find(rate.getWindow().getDecorView(), "Notes");
        TextView about = (TextView) AdHost.find(rate.getWindow().getDecorView(), "About Notes");
        // The name's parent is the gift row whose size is checked below.
        View gift = (View) name.getParent();
        assertTrue(name.isShown() && name.getLineCount() == 1 && about.getLineCount() == 1);
        // the gift has the sheet's width (not a 48 dp column), and its line about it shows whole
        assertTrue(gift.getWidth() >= 240 * home.getResources().getDisplayMetrics().density && about.getBottom() <= gift.getHeight());
        ((ViewGroup) rate.findViewById(R.id.adv_rate_star_container)).getChildAt(3).findViewWithTag("rate").performClick();
        AdHost.settle();

        // leaving once rated: every third exit sheet holds the next rate gift; its exit button leaves
        AdPreferences.setAdRate(false);
        // With the count at 2, this Back opens the third exit sheet, which holds a gift.
        AdPreferences.setExitDialogCount(2);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing() && AdHost.texts(exit.getWindow().getDecorView()).contains("Chess"));
        AdHost.settle();
        AdHost.assertTappable(exit.findViewById(R.id.appwall_exit), "Exit");
        // the gift's Download takes a finger and opens the gift's store page
        AdHost.assertTappable(exit.findViewById(R.id.appwall_dialog_install), home.getString(R.string.appwall_download));
        exit.findViewById(R.id.appwall_dialog_install).performClick();
        Intent store;
        // The loop ends on the Chess store intent, or on null once no started activity is left;
        // the assertion then requires it was found.
        do {
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (store != null && !"market://details?id=com.example.chess".equals(store.getDataString()));
        assertTrue(store != null);
        exit.findViewById(R.id.appwall_exit).performClick();
        assertTrue(home.isFinishing());
    }
}
