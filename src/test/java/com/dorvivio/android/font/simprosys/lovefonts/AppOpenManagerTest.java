/*
 * Checks that the app-open ad shows on first launch and again after the app goes to the background
 * and returns. Shows are counted from log lines under the Ads tag that name MainActivity.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private static long shownOverMain() {
        return ShadowLog.getLogsForTag("Ads").stream()
                .filter(item -> item.msg.equals("App open ad shown over MainActivity")).count();
    }

    @Test
    public void appOpenAdShowsEachTimeTheAppComesToTheForeground() {
        // Starts ProcessLifecycleOwner, which delivers the process ON_START that AppOpenManager
        // reacts to.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shownOverMain());

        controller.pause().stop();
        // Advances the main looper by a second, longer than ProcessLifecycleOwner waits before
        // marking the process stopped, so the restart counts as a new foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start().resume();
        assertEquals(2, shownOverMain());
    }
}
