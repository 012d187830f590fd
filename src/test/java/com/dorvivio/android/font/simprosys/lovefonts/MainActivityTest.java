/*
 * Checks MainActivity's start screen and its four buttons in Robolectric. Each test builds its own
 * activity with start(). Clicks go through performClick and a main-looper idle, so posted work
 * runs before a test reads the next started intent or the latest dialog. The rating flow keeps the
 * isReviewed flag in the default shared preferences, and that flag carries over to a second
 * activity built in the same test.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so its views and click
     * listeners are ready.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes and returns the oldest intent passed to startActivity, or
     * null if the click started nothing. A test that then reads that null intent fails.
     */
    private Intent clickAndGetStarted(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTaglineButtonsInBundledFontsAndBanner() {
        MainActivity activity = start();
        TextView tagline = activity.findViewById(R.id.txtTagline);
        assertEquals(activity.getString(R.string.tagline), tagline.getText().toString());
        assertNotSame(Typeface.DEFAULT, tagline.getTypeface());
        for (int id : new int[]{R.id.btnFace, R.id.btntest, R.id.btnMore, R.id.btnClose}) {
            Button button = activity.findViewById(id);
            assertNotSame(Typeface.DEFAULT, button.getTypeface());
        }
        // The banner container must hold exactly one child, and that child must be the AdView.
        LinearLayout ads = activity.findViewById(R.id.adslayout);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void fontsButtonOpensFontsList() {
        Intent started = clickAndGetStarted(start(), R.id.btnFace);
        assertEquals(FontsListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void testButtonFallsThroughToDisplaySettings() {
        MainActivity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        // The package name and class name only need to be set so the ResolveInfo can be matched.
        // Their values are arbitrary.
        settings.activityInfo.name = "DisplaySettings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_DISPLAY_SETTINGS), settings);
        Intent started = clickAndGetStarted(activity, R.id.btntest);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, started.getAction());
    }

    @Test
    public void moreButtonOpensDeveloperStorePage() {
        Intent started = clickAndGetStarted(start(), R.id.btnMore);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", started.getDataString());
    }

    /**
     * getLatestAlertDialog returns the most recently shown AlertDialog, or null if none has been
     * shown.
     */
    private AlertDialog closeAndGetDialog(MainActivity activity) {
        activity.findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void closeAsksForRatingUntilRated() {
        MainActivity activity = start();
        AlertDialog dialog = closeAndGetDialog(activity);
        assertEquals("Rate Us", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), started.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isReviewed", false));
        assertTrue(activity.isFinishing());

        MainActivity again = start();
        // There is no idle before the check, so the finish must happen inside the click handler
        // itself.
        again.findViewById(R.id.btnClose).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void laterFinishesAndAsksAgainNextTime() {
        MainActivity activity = start();
        closeAndGetDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isReviewed", false));

        MainActivity again = start();
        AlertDialog dialog = closeAndGetDialog(again);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(again.isFinishing());
    }
}
