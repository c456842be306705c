/*
 * Runs the exit path of the home screen when no ad fills. On the first Back the rate sheet shows;
 * star taps are checked for their colors, and a four-star tap counts as a rating and opens the
 * store page. On the second Back the activity finishes and the exit count goes up by one.
 * AdHost.settle runs pending work after each action, so dialogs and started activities exist
 * before they are checked.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.pref.AdPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import video.player.hd.videoplayer.R;

/** J26: with no ad filling, leaving the home screen rates, then exits without any ad. */
@RunWith(RobolectricTestRunner.class)
public class AdFallbackTest {

    @Test
    public void exitRatesThenLeavesWhenNoAdFills() throws Exception {
        Activity home = AdHost.start();
        // not rated yet, as after a first install (the setting outlives other tests in this process)
        AdPreferences.setAdRate(true);
        // the start asked for every ad; none filled
        assertTrue(AdvManager.getInstance().isInitialized());
        // With no interstitial ready and the native ad not enabled, Back has to take the
        // rate-then-exit path.
        assertFalse(AdvManager.getInstance().isAdReady("ADMOB_INTERSTITIAL_EXIT"));
        assertFalse(AdvManager.getInstance().isEnabled("ADMOB_NATIVE"));

        // first Back: the rate sheet; four stars count as a rating and open the store page
        home.onBackPressed();
        AdHost.settle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        // two stars: the stars up to the tapped one show chosen (gold), the others not (grey); Rate and Exit are buttons
        ViewGroup stars = rate.findViewById(R.id.adv_rate_star_container);
        // Child 1 is the second star; each star's image is found by its "rate" tag inside its
        // child view.
        stars.getChildAt(1).findViewWithTag("rate").performClick();
        for (int i = 0; i < 5; i++) {
            ImageView star = stars.getChildAt(i).findViewWithTag("rate");
            // getCurrent gives the drawable for the star's present state; indexes 0 and 1 are the
            // chosen ones.
            assertEquals(i <= 1 ? 0xFFFFB300 : 0xFFD6D6D6, ((GradientDrawable) star.getDrawable().getCurrent()).getColor().getDefaultColor());
        }
        AdHost.assertTappable(rate.findViewById(R.id.adv_rate_rate), "Rate");
        AdHost.assertTappable(rate.findViewById(R.id.adv_rate_exit), "Exit");
        ((ViewGroup) rate.findViewById(R.id.adv_rate_star_container)).getChildAt(3).findViewWithTag("rate").performClick();
        AdHost.settle();
        assertFalse(rate.isShowing());
        // Once rated, the rate flag is cleared, so the next Back skips the sheet.
        assertFalse(AdPreferences.isAdRate());
        Intent store;
        // Other activities may have started before; the loop skips them until the view intent.
        do {
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(store.getAction()));
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        assertFalse(home.isFinishing());

        // Read before the second Back so an increase of exactly one can be checked.
        int exits = AdPreferences.getExitDialogCount();
        // second Back: no rate sheet, no interstitial, no native ad and no gift: the app leaves
        home.onBackPressed();
        AdHost.settle();
        assertTrue(home.isFinishing());
        assertEquals(exits + 1, AdPreferences.getExitDialogCount());
    }
}
