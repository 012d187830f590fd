/*
 * Robolectric tests for the font list screen. They check that rows match the bundled font files,
 * that null entries become ad rows, that interstitial and review prompts follow their stored
 * counters, and that the menu actions start or finish activities. Each test builds a fresh
 * activity. tapRow clicks a list child, idles the main looper and returns the next started
 * activity. Ad and review behavior is observed through log lines under the Ads and PlayCore tags.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FontsListActivityTest {
    private FontsListActivity start() {
        return Robolectric.buildActivity(FontsListActivity.class).setup().get();
    }

    /**
     * Uses contains rather than equals, so a message with extra detail still counts.
     */
    private static long logCount(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    private Intent tapRow(FontsListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The child index matches the adapter position here because the list starts unscrolled
        // with every row attached.
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsEachBundledFontInItsOwnTypefaceAndTapOpensPreview() throws Exception {
        FontsListActivity activity = start();
        String[] files = activity.getAssets().list("fonts");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exactly two fonts and no ad rows, so rows and files line up by index.
        assertEquals(2, files.length);
        assertEquals(files.length, list.getChildCount());
        for (int i = 0; i < files.length; i++) {
            TextView row = (TextView) list.getChildAt(i);
            // Only ".ttf" is stripped, which for these names matches the adapter dropping the last
            // extension.
            assertEquals(files[i].replace(".ttf", ""), row.getText().toString());
            assertNotSame(Typeface.DEFAULT, row.getTypeface());
        }
        // Different Typeface objects show each row loaded its own file.
        assertNotSame(((TextView) list.getChildAt(0)).getTypeface(), ((TextView) list.getChildAt(1)).getTypeface());

        Intent started = tapRow(activity, 1);
        assertEquals(FontsPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the full file name, extension included.
        assertEquals(files[1], started.getStringExtra("fontName"));
    }

    @Test
    public void nullEntryBecomesAdRow() {
        FontsListActivity activity = start();
        // The second entry is null, so position 1 asks for the ad row type.
        FontsAdapter adapter = new FontsAdapter(activity, Arrays.<Object>asList("precious.ttf", null));
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        // AdViewHolder adds the banner only in onAdLoaded, so this passes only if the load has
        // reported success before the constructor returns.
        assertTrue(((LinearLayout) holder.itemView).getChildAt(0) instanceof AdView);
    }

    @Test
    public void interstitialShowsOnEverySecondTap() {
        FontsListActivity activity = start();
        // The counter advances on every tap; the interstitial shows on the second.
        tapRow(activity, 0);
        assertEquals(0, logCount("Ads", "Interstitial shown over FontsListActivity"));
        tapRow(activity, 0);
        assertEquals(1, logCount("Ads", "Interstitial shown over FontsListActivity"));
        // A stored 0 counts as 1, so the next tap only advances the counter.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("InterAdsShowCounter", 0).commit();
        tapRow(activity, 0);
        assertEquals(1, logCount("Ads", "Interstitial shown over FontsListActivity"));
        // The stored 0 was read as 1 and advanced to 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("InterAdsShowCounter", 0));
    }

    @Test
    public void sendOpensMessageMakerAndUpFinishes() {
        FontsListActivity activity = start();
        // Send starts the message maker but leaves this screen open.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(MessageMakerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyFourthBackRequestsReview() {
        // Each pass is a new activity, but the counter persists in preferences: it goes from 1 to
        // 2, 3 and 4, and the fourth back wraps it to 1 and requests a review.
        for (int expected : new int[]{2, 3, 4, 1}) {
            FontsListActivity activity = start();
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertEquals(expected, SharedPreferenceHelper.getSharedPreferenceInt(activity, "reviewShowCounter", 1));
            // The log count accumulates across passes: 0 until the wrap, then exactly 1.
            assertEquals(expected == 1 ? 1 : 0, logCount("PlayCore", "requestInAppReview"));
        }
    }
}
