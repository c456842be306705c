/*
 * Checks that SettingManager keeps its values beyond one instance: what one object sets, a second
 * object built on the same application context reads back. It also shows that two pairs of
 * differently named methods share one stored value.
 */
package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingManagerTest {

    @Test
    public void settingWrittenIsReadBackByFreshInstance() {
        Context context = RuntimeEnvironment.getApplication();
        // These reads come before any write, so they fix the defaults an unwritten store gives:
        // play mode 2 and sliding on.
        SettingManager first = new SettingManager(context);
        assertEquals(2, first.getPlayMode());
        assertTrue(first.isSlideToSwitch());

        first.setPlayMode(3);
        first.setSortKey(-5, "year");
        first.setSlidingEnabled(false);

        SettingManager fresh = new SettingManager(context);
        assertEquals(3, fresh.getPlayMode());
        assertEquals("year", fresh.getSortStyle(-5));
        // Written under one name, read under the other.
        assertFalse(fresh.isSlideToSwitch());
        // getSortType reads the same key -5 that setSortKey wrote, just as getSortStyle does.
        assertEquals("year", fresh.getSortType(-5));
    }
}
