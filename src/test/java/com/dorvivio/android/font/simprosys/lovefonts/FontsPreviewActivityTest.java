/*
 * Robolectric tests for the preview screen opened for precious.ttf. They cover the greeting, its
 * bold style and starting size, live replacement by typed text, the invert button, the font size
 * dialog, the menu actions, and the uncaught-exception handler present after start. The xhdpi
 * qualifier fixes density at 2, so the expected pixel sizes are stable.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FontsPreviewActivityTest {
    private FontsPreviewActivity start() {
        Intent intent = new Intent().putExtra("fontName", "precious.ttf");
        return Robolectric.buildActivity(FontsPreviewActivity.class, intent).setup().get();
    }

    /**
     * The expected size is progress / 2.5 truncated, plus 20, times density, taken as sp and
     * converted to pixels.
     */
    private static float expectedSize(FontsPreviewActivity activity, int progress) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Density enters twice, once in the sp value and again in the conversion. At xhdpi,
        // progress 30 gives (12 + 20) × 2 = 64sp = 128px; progress 80 gives (32 + 20) × 2 = 104sp
        // = 208px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ((int) (progress / 2.5) + 20) * density,
                activity.getResources().getDisplayMetrics());
    }

    @Test
    public void showsGreetingInChosenFontBoldAndTypedTextReplacesIt() {
        FontsPreviewActivity activity = start();
        TextView preview = activity.findViewById(R.id.txtTextPreview);
        String greeting = preview.getText().toString();
        // The greeting is random, so the test only checks that it is one of the array entries.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.greetings)).contains(greeting));
        assertEquals(Typeface.BOLD, preview.getTypeface().getStyle());
        assertEquals(expectedSize(activity, 30), preview.getTextSize(), 0.01f);

        EditText typed = activity.findViewById(R.id.edtTypeText);
        typed.setText("Hello you");
        assertEquals("Hello you", preview.getText().toString());
        // Whitespace-only input counts as empty and brings the greeting back.
        typed.setText("   ");
        assertEquals(greeting, preview.getText().toString());
    }

    @Test
    public void invertSwapsBlackAndWhite() {
        FontsPreviewActivity activity = start();
        TextView preview = activity.findViewById(R.id.txtTextPreview);
        activity.findViewById(R.id.btnInvert).performClick();
        // Read as a ColorDrawable, so layMain must have a plain colour background.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.layMain).getBackground()).getColor());
        assertEquals(Color.WHITE, preview.getCurrentTextColor());
        // A second press returns to white background and black text.
        activity.findViewById(R.id.btnInvert).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.layMain).getBackground()).getColor());
        assertEquals(Color.BLACK, preview.getCurrentTextColor());
    }

    @Test
    public void fontSizeSeekBarChangesSizeAtOnce() {
        FontsPreviewActivity activity = start();
        activity.findViewById(R.id.btnFontSize).performClick();
        // Idling lets the dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = findSeekBar(dialog.getWindow().getDecorView());
        // The dialog opens at progress 30, the value behind the initial size.
        assertEquals(30, seekBar.getProgress());
        // The change applies at once, before the dialog is closed.
        seekBar.setProgress(80);
        assertEquals(expectedSize(activity, 80), ((TextView) activity.findViewById(R.id.txtTextPreview)).getTextSize(), 0.01f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search for the first SeekBar in the dialog's view tree; returns null if none
     * exists.
     */
    private static SeekBar findSeekBar(android.view.View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sendOpensMessageMakerAndUpFinishes() {
        FontsPreviewActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(MessageMakerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() {
        // Saved so the finally block restores it, and later tests see the usual handler.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // This lambda is the default when start runs, so the activity's handler captures it as its
        // previous one.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            start();
            RuntimeException crash = new RuntimeException("boom");
            // Calling the current default directly runs the activity's handler on this thread
            // without ending the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // Logged under the tag the activity gave the handler, with the throwable attached.
            assertSame(crash, ShadowLog.getLogsForTag("HomeActivity").get(0).throwable);
            // Handed on exactly once, to the handler captured at construction.
            assertEquals(Arrays.asList(crash), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
