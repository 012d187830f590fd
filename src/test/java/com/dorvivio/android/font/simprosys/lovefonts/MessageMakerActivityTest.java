/*
 * Drives MessageMakerActivity in Robolectric with native graphics on a 360x640 dp xhdpi screen.
 * The tests cover picking a background, the text editor, touch gestures, colour picking, gallery
 * crops, sharing, saving, exit ads and the app's FileProvider. Each test opens a fresh activity
 * into the field a. Small helpers find views, click and then idle the main looper, read the
 * resource ids behind drawables, and build multi-pointer touch events in window coordinates.
 * Statics that Robolectric keeps between tests are reset before and after every test, so counts
 * and cached file roots do not leak from one test into the next.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import static android.Manifest.permission.*;
import static android.content.Intent.*;
import static android.view.MotionEvent.*;
import static com.dorvivio.android.font.simprosys.lovefonts.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.yalantis.ucrop.UCrop;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageMakerActivityTest {
    /**
     * This is the activity under test. open() builds it before each test, and the exit test calls
     * open() again to build new ones.
     */
    MessageMakerActivity a;

    /** Robolectric keeps statics between tests but gives each test its own data dir. */
    @Before
    @After
    public void resetStatics() {
        // This is a static on the activity, so any value set by an earlier test or an earlier
        // activity would survive unless it is zeroed here.
        MessageMakerActivity.backGroundCount = 0;
        // androidx FileProvider caches each authority's file roots in this static map. A cached
        // entry would still point at the previous test's data folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    @Before
    public void open() {
        // The idle runs layout and other posted work, so later reads of view sizes and positions
        // see the laid-out screen.
        a = Robolectric.buildActivity(MessageMakerActivity.class).setup().get();
        idle();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    <T extends View> T v(int id) { return a.findViewById(id); }

    void click(View view) { view.performClick(); idle(); }

    void click(int id) { click(v(id)); }

    /**
     * Works only for an ImageView whose drawable Robolectric created from a resource. It returns
     * that resource id.
     */
    int res(int id) { return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId(); }

    /**
     * Throws ClassCastException unless the drawable is a BitmapDrawable, as it is after a gallery
     * crop.
     */
    Bitmap bitmap(int id) { return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap(); }

    int bar() { return a.getWindow().getStatusBarColor(); }

    String text(int id) { return ((TextView) v(id)).getText().toString(); }

    /**
     * This is the state on opening. Tests check it again after a cancel or a failed crop to show
     * that nothing changed.
     */
    void assertStart() {
        assertEquals(R.drawable.gradient_back_30, res(imgBackground));
        assertEquals(Color.parseColor("#7125c3"), bar());
    }

    /**
     * Also asserts that the editor container and leyInfoMain are always in opposite states: the
     * container is visible exactly when leyInfoMain is GONE.
     */
    boolean editorOpen() {
        boolean open = v(collage_text_view_fragment_container).getVisibility() == View.VISIBLE;
        assertEquals(open, v(leyInfoMain).getVisibility() == View.GONE);
        return open;
    }

    /**
     * xy holds one x,y pair per pointer. For example, touch(ACTION_MOVE, 1, 2, 3, 4) builds
     * pointers 0 and 1 at (1,2) and (3,4). The event enters through the activity's
     * dispatchTouchEvent so it is routed as a real touch would be, with the remaining obtain
     * arguments left at zero or one.
     */
    void touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] ids = new PointerProperties[n];
        PointerCoords[] at = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new PointerProperties();
            ids[i].id = i;
            at[i] = new PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        idle();
    }

    /**
     * getLocationInWindow includes the view's translation, so after a drag the centre moves with
     * the text. The width and height are unscaled, which is why this is used only while the scale
     * is still 1.
     */
    float[] textCentre() {
        View t = v(rET);
        int[] at = new int[2];
        t.getLocationInWindow(at);
        return new float[] {at[0] + t.getWidth() / 2f, at[1] + t.getHeight() / 2f};
    }

    /**
     * A down and an up at the same point, with no move between them, count as a tap.
     */
    void tapText() {
        float[] c = textCentre();
        touch(ACTION_DOWN, c[0], c[1]);
        touch(ACTION_UP, c[0], c[1]);
    }

    /** Robolectric's visible display frame is the display: a keyboard takes its bottom third. */
    void keyboard(boolean shown) {
        View root = a.getWindow().getDecorView();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getHeight() * (shown ? 2 : 3) / 3);
        // The layout pass and idle let the activity's layout handling see the new visible frame
        // before the next check.
        root.requestLayout();
        idle();
    }

    /**
     * When the activity wraps its send in ACTION_CHOOSER, the target intent is in EXTRA_INTENT.
     * Unwrapping it lets direct sends and chooser sends be checked the same way.
     */
    Intent sent() {
        Intent i = shadowOf(a).getNextStartedActivity();
        return ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(EXTRA_INTENT) : i;
    }

    File shared() { return new File(a.getCacheDir(), "images/image.jpg"); }

    static Bitmap jpeg(File f) throws IOException {
        byte[] b = Files.readAllBytes(f.toPath());
        // The & 0xff stops sign extension of the negative bytes. The bytes 0xFF and 0xD8 then
        // combine to 0xFFD8, the JPEG start marker.
        assertEquals(0xFFD8, (b[0] & 0xff) << 8 | b[1] & 0xff);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * This registers an activity named pkg.Target with the given filter. CATEGORY_DEFAULT is added
     * to the filter because an implicit startActivity only resolves activities that carry it.
     */
    void install(String pkg, IntentFilter filter) throws Exception {
        ComponentName app = new ComponentName(pkg, pkg + ".Target");
        filter.addCategory(CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void opensOnFirstBackgroundAndEachThumbnailSetsItsBackgroundAndBarColour() {
        assertStart();
        RecyclerView strip = v(recyclerViewBackSelect);
        assertEquals(37, strip.getAdapter().getItemCount());
        for (int i = 0; i < 37; i++) {
            // findViewHolderForAdapterPosition returns null for a position that is not bound.
            // Scrolling and idling first binds it.
            strip.scrollToPosition(i);
            idle();
            View thumb = strip.findViewHolderForAdapterPosition(i).itemView;
            click(thumb);
            assertEquals(MessageMakerActivity.backGround[i], res(imgBackground));
            assertEquals(res(imgBackground), res(imgEditBackground));
            assertEquals(a.getResources().getResourceEntryName(res(imgBackground)) + "_rounded",
                    a.getResources().getResourceEntryName(shadowOf(thumb.getBackground()).getCreatedFromResId()));
            assertEquals(Color.parseColor(a.stutesbarColor[i]), bar());
        }
    }

    @Test
    public void tapOpensEditorThatBackOrTheKeyboardSeenOpenThenGoneClosesWithTheTextOnTheCanvas() {
        TextView onCanvas = v(rET);
        float size = onCanvas.getTextSize();
        tapText();
        assertTrue(editorOpen());
        assertEquals(text(rET), text(edtText));
        String typed = String.join(" ", Collections.nCopies(4, "Wishing you a day full of love and lovely fonts."));
        ((EditText) v(edtText)).setText(typed);
        a.onBackPressed();
        idle();
        assertFalse(editorOpen() || a.isFinishing());
        assertEquals(typed, text(rET));
        assertTrue(onCanvas.getTextSize() < size);
        assertTrue(onCanvas.getLayout().getHeight() <= onCanvas.getHeight());
        tapText();
        // This runs any work posted with a delay after the editor opens, up to 300 ms of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) v(edtText)).setText("Typed");
        // The keyboard is reported hidden before it was ever seen, and the editor stays open. The
        // editor closes only when the keyboard goes from shown to hidden, which keeps the typed
        // text on the canvas.
        keyboard(false);
        assertTrue(editorOpen());
        keyboard(true);
        assertTrue(editorOpen());
        keyboard(false);
        assertFalse(editorOpen());
        assertEquals("Typed", text(rET));
    }

    @Test
    public void dragMovesAndPinchScalesTheTextAndNeitherOpensTheEditor() {
        View t = v(rET);
        float[] c = textCentre();
        touch(ACTION_DOWN, c[0], c[1]);
        touch(ACTION_MOVE, c[0] + 100, c[1] + 40);
        touch(ACTION_UP, c[0] + 100, c[1] + 40);
        assertEquals(100, t.getTranslationX(), 0.5);
        assertEquals(40, t.getTranslationY(), 0.5);
        c = textCentre();
        float x = c[0], y = c[1];
        touch(ACTION_DOWN, x - 50, y);
        // The pointer index is shifted into the action, marking pointer 1 as the one going down or
        // up.
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, x - 50, y, x + 50, y);
        touch(ACTION_MOVE, x - 50, y, x + 50, y);
        touch(ACTION_MOVE, x - 100, y, x + 100, y);
        touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, x - 100, y, x + 100, y);
        touch(ACTION_UP, x - 100, y);
        assertEquals(2, t.getScaleX(), 0.01);
        assertEquals(2, t.getScaleY(), 0.01);
        assertFalse(editorOpen());
    }

    @Test
    public void colourOkSetsItOnCanvasEditorAndBarWhileCancelChangesNothing() {
        click(btnColorPicker);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertStart();
        click(btnColorPicker);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(ambilwarna_viewSatBri);
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, square.getWidth() - 1, 0, 0));
        int chosen = ((ColorDrawable) dialog.findViewById(ambilwarna_newColor).getBackground()).getColor();
        assertNotEquals(Color.BLACK, chosen);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        for (int id : new int[] {imgBackground, imgEditBackground}) {
            assertNull(((ImageView) v(id)).getDrawable());
            assertEquals(chosen, ((ColorDrawable) v(id).getBackground()).getColor());
        }
        assertEquals(chosen, bar());
    }

    /**
     * Intent has no value equality, so the pick intents are compared through toUri(0). The picked
     * photo starts UCrop with that photo as input, cache/lovefonts.jpg as output and a 1:1 aspect
     * ratio.
     */
    Intent pickAndCrop(Uri photo) {
        click(btnGallery);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1007, pick.requestCode);
        assertEquals(new Intent(ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).toUri(0), pick.intent.toUri(0));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(Uri.fromFile(new File(a.getCacheDir(), "lovefonts.jpg")), UCrop.getOutput(crop));
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        return crop;
    }

    @Test
    public void galleryPhotoCroppedSquareBecomesTheBackgroundUnlessTheCropFails() throws Exception {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Intent crop = pickAndCrop(photo);
        shadowOf(a).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable()));
        assertStart();
        crop = pickAndCrop(photo);
        try (OutputStream out = new FileOutputStream(UCrop.getOutput(crop).getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, UCrop.getOutput(crop)));
        assertEquals(40, bitmap(imgBackground).getWidth());
        assertSame(bitmap(imgBackground), bitmap(imgEditBackground));
        assertEquals(Color.BLACK, bar());
    }

    @Test
    public void sendWritesTheSquareCanvasAsJpegAndSharesItThroughTheAppProvider() throws Exception {
        click(imgSend);
        View canvas = v(relStickerView);
        Bitmap image = jpeg(shared());
        assertEquals(canvas.getWidth(), canvas.getHeight());
        assertEquals(canvas.getWidth(), image.getWidth());
        assertEquals(canvas.getHeight(), image.getHeight());
        Intent send = sent();
        assertEquals(ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(EXTRA_STREAM);
        assertEquals(FileProvider.class.getName(), a.getPackageManager().resolveContentProvider(stream.getAuthority(), 0).name);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("event action {name=Share image}")));
    }

    @Test
    public void shareButtonsSendTheImageToTheirAppOnlyOrSayItIsMissing() throws Exception {
        shadowOf(a.getApplication()).checkActivities(true);
        install("android", new IntentFilter(ACTION_CHOOSER));
        click(imgSend);
        Object stream = sent().getParcelableExtra(EXTRA_STREAM);
        String[] apps = {"com.whatsapp", "Whatsapp", "com.instagram.android", "Instagram", "com.facebook.katana", "Facebook"};
        int[] buttons = {btnWhatsapp, btnInsta, btnFacebook};
        for (int i = 0; i < 3; i++) {
            click(buttons[i]);
            assertEquals(apps[2 * i + 1] + " Not found!!!", ShadowToast.getTextOfLatestToast());
            install(apps[2 * i], new IntentFilter(ACTION_SEND, "image/*"));
            click(buttons[i]);
            Intent send = sent();
            assertEquals(Arrays.asList(ACTION_SEND, apps[2 * i], stream),
                    Arrays.asList(send.getAction(), send.getPackage(), (Object) send.getParcelableExtra(EXTRA_STREAM)));
        }
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void saveAsksForStoragePermissionThenWritesADownloadJpegAndAnnouncesIt() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        int sdk = Build.VERSION.SDK_INT;
        for (int api : new int[] {23, sdk}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", api);
            try {
                click(imgSave);
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            assertEquals("Please allow external storage permission!!!", ShadowToast.getTextOfLatestToast());
            assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
            assertNull(downloads.list());
        }
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        long start = System.currentTimeMillis();
        click(imgSave);
        File saved = downloads.listFiles()[0];
        // Stripping the non-digits leaves the millisecond stamp: lovefonts123.jpg gives 123. The
        // stamp must fall between the test's start and now.
        long stamp = Long.parseLong(saved.getName().replaceAll("\\D", ""));
        assertEquals(List.of("lovefonts" + stamp + ".jpg"), Arrays.asList(downloads.list()));
        assertTrue(stamp >= start && stamp <= System.currentTimeMillis());
        jpeg(saved);
        assertEquals("Photo Downloaded!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
    }

    @Test
    public void backResetsTheBackgroundAndShowsTheInterstitialOnEverySecondExit() {
        ((RecyclerView) v(recyclerViewBackSelect)).findViewHolderForAdapterPosition(5).itemView.performClick();
        for (int exit = 1; exit <= 3; exit++) {
            click(imgBack);
            assertTrue(a.isFinishing());
            assertEquals(exit / 2, ShadowLog.getLogsForTag("Ads").stream()
                    .filter(l -> l.msg.equals("Interstitial shown over MessageMakerActivity")).count());
            open();
            assertEquals(R.drawable.gradient_back_30, res(imgEditBackground));
        }
    }

    @Test
    public void appFileProviderAnswersTheSharedImageQueryWithADataColumn() throws Exception {
        Robolectric.setupContentProvider(FileProvider.class);
        click(imgSend);
        try (Cursor c = a.getContentResolver().query(sent().getParcelableExtra(EXTRA_STREAM), null, null, null, null)) {
            assertTrue(c.getCount() == 1 && c.moveToFirst());
            assertEquals("image.jpg", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(shared().length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertTrue(c.getColumnIndex("_data") >= 0);
        }
    }
}
