/*
 * Tests the gift selectors directly on a list of three gifts built in memory. gifts derives each
 * entry's package, icon and target from its title and sets its position to its index. titles runs
 * a selector several times and joins the picked titles, with "-" for none, so a rotation reads as
 * one string. Rules live in the shared preferences, so clearRules removes every category's start
 * index, show count and limit before and after each test. The steps in the test build on the
 * counts and flags each one leaves behind.
 */
package com.prisario.appwall.selection.rule;

import static org.junit.Assert.assertEquals;

import com.prisario.adv.AdvUtils;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The placement rules the gift views rest on: start index, limit, show counts, exclusions. */
@RunWith(RobolectricTestRunner.class)
public class SelectorRulesTest {

    private static List<GiftEntity> gifts(String... titles) {
        List<GiftEntity> list = new ArrayList<>();
        for (String title : titles) {
            GiftEntity gift = new GiftEntity();
            gift.setPackageName("com.example." + title);
            gift.setTitle(title);
            gift.setIconUrl("http://127.0.0.1/" + title + ".png");
            gift.setTargetUrl("market://details?id=com.example." + title);
            // Positions run 0, 1, 2 in list order.
            gift.setPosition(list.size());
            list.add(gift);
        }
        return list;
    }

    private static String titles(Supplier<Object> run, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            GiftEntity gift = (GiftEntity) run.get();
            // "-" marks a null pick, so an exhausted selector shows in the string.
            out.append(gift == null ? "-" : gift.getTitle()).append(' ');
        }
        return out.toString().trim();
    }

    /** The service's last rules are saved with the app's settings: start from the defaults. */
    @Before
    @After
    public void clearRules() {
        for (String category : new String[]{"interstitial", "dialog", "list", "wall"}) {
            AdvUtils.getPreferences().removeKeys(null, "start_index_" + category, "show_count_" + category, "show_limit_" + category);
        }
    }

    @Test
    public void rulesPickRotateAndExclude() {
        final List<GiftEntity> list = gifts("A", "B", "C");
        // interstitials go round the list, starting again once each was shown
        assertEquals("A B C A", titles(() -> new InterstitialSelector(true).select(list), 4));
        // a start index puts that gift first, a limit keeps only as many gifts
        AdvUtils.getPreferences().putAll(Collections.singletonMap("start_index_interstitial", 2));
        AdvUtils.getPreferences().putAll(Collections.singletonMap("show_limit_interstitial", 2));
        for (GiftEntity gift : list) {
            // Show counts from the first round are reset so the rule step starts from zero.
            gift.setInterstitialShowCount(0);
        }
        // Start index 2 puts C first and the limit keeps two gifts, so C and A alternate.
        assertEquals("C A C A", titles(() -> new InterstitialSelector(true).select(list), 4));
        // a dialog shows each gift once, then none
        assertEquals("A B C -", titles(() -> new DialogSelector(true).select(list), 4));
        // a gift clicked as often as allowed, or installed, is offered nowhere
        list.get(0).setClicked(3);
        list.get(2).setInstalled(true);
        assertEquals("B B", titles(() -> new ListSelector(true).select(list), 2));
        assertEquals(Collections.singletonList(list.get(1)), new WallSelector().select(list));
        // With C installed again and the wall's start index at 2, only C is returned: A is
        // excluded as clicked, and B falls before the start.
        AdvUtils.getPreferences().putAll(Collections.singletonMap("start_index_wall", 2));
        list.get(2).setInstalled(false);
        assertEquals(Collections.singletonList(list.get(2)), new WallSelector().select(list));
    }
}
