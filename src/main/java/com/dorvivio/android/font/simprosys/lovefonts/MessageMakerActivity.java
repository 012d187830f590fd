/*
 * Builds the message screen: the user types text on a chosen background, then shares or saves the
 * picture. A background comes from the gradient list, from a color picker, or from a gallery photo
 * cropped square with UCrop. Each choice updates both imgBackground and the text fragment's
 * imgEditBackground, and usually the status bar color. Tapping the on-canvas text opens the text
 * fragment and the keyboard, and while that fragment's container is visible, back presses go to
 * the registered OnBackPressedListener. Sharing and saving both snapshot relStickerView into a
 * JPEG: shares go through a FileProvider URI from the cache dir, and saves go to the Download
 * folder. Banner and interstitial ads load at creation, and an interstitial may show on exit.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dorvivio.android.font.simprosys.lovefonts.AutoResizeEdittext.AutoFitEditText;
import com.dorvivio.android.font.simprosys.lovefonts.MultiTouch.MultiTouchListener;
import com.dorvivio.android.font.simprosys.lovefonts.customcanvas.SquareRelativeLayout;
import com.dorvivio.android.font.simprosys.lovefonts.customcanvas.TextLibFragment;
import com.dorvivio.android.font.simprosys.lovefonts.customcanvas.TextLibHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MessageMakerActivity extends AppCompatActivity {
    RecyclerView recyclerViewBackSelect;
    public RelativeLayout leyInfoMain;
    /**
     * Full-size gradients for the canvas, indexed by the position clicked in the background strip.
     * The strip's adapter is given backGroundRounded, so both arrays must keep the same order and
     * length (37 each) for a click to pick the matching gradient.
     */
    public static int[] backGround = {R.drawable.gradient_back_30, R.drawable.gradient_back_22, R.drawable.gradient_back_1, R.drawable.gradient_back_2,
            R.drawable.gradient_back_3, R.drawable.gradient_back_4, R.drawable.gradient_back_5, R.drawable.gradient_back_6,
            R.drawable.gradient_back_7, R.drawable.gradient_back_8, R.drawable.gradient_back_9, R.drawable.gradient_back_10,
            R.drawable.gradient_back_11, R.drawable.gradient_back_12, R.drawable.gradient_back_13, R.drawable.gradient_back_14,
            R.drawable.gradient_back_15, R.drawable.gradient_back_16, R.drawable.gradient_back_17, R.drawable.gradient_back_18,
            R.drawable.gradient_back_19, R.drawable.gradient_back_20, R.drawable.gradient_back_21, R.drawable.gradient_back_23,
            R.drawable.gradient_back_24, R.drawable.gradient_back_26, R.drawable.gradient_back_27, R.drawable.gradient_back_28,
            R.drawable.gradient_back_29, R.drawable.gradient_back_31, R.drawable.gradient_back_32, R.drawable.gradient_back_33,
            R.drawable.gradient_back_34, R.drawable.gradient_back_35, R.drawable.gradient_back_36, R.drawable.gradient_back_37,
            R.drawable.gradient_back_38};

    /**
     * Rounded versions of the backGround entries, used only as thumbnails in the horizontal
     * picker; entry i must match backGround[i].
     */
    public static int[] backGroundRounded = {R.drawable.gradient_back_30_rounded, R.drawable.gradient_back_22_rounded, R.drawable.gradient_back_1_rounded, R.drawable.gradient_back_2_rounded,
            R.drawable.gradient_back_3_rounded, R.drawable.gradient_back_4_rounded, R.drawable.gradient_back_5_rounded, R.drawable.gradient_back_6_rounded,
            R.drawable.gradient_back_7_rounded, R.drawable.gradient_back_8_rounded, R.drawable.gradient_back_9_rounded, R.drawable.gradient_back_10_rounded,
            R.drawable.gradient_back_11_rounded, R.drawable.gradient_back_12_rounded, R.drawable.gradient_back_13_rounded, R.drawable.gradient_back_14_rounded,
            R.drawable.gradient_back_15_rounded, R.drawable.gradient_back_16_rounded, R.drawable.gradient_back_17_rounded, R.drawable.gradient_back_18_rounded,
            R.drawable.gradient_back_19_rounded, R.drawable.gradient_back_20_rounded, R.drawable.gradient_back_21_rounded, R.drawable.gradient_back_23_rounded,
            R.drawable.gradient_back_24_rounded, R.drawable.gradient_back_26_rounded, R.drawable.gradient_back_27_rounded, R.drawable.gradient_back_28_rounded,
            R.drawable.gradient_back_29_rounded, R.drawable.gradient_back_31_rounded, R.drawable.gradient_back_32_rounded, R.drawable.gradient_back_33_rounded,
            R.drawable.gradient_back_34_rounded, R.drawable.gradient_back_35_rounded, R.drawable.gradient_back_36_rounded, R.drawable.gradient_back_37_rounded,
            R.drawable.gradient_back_38_rounded};
    /**
     * Static, so the selected index outlives this instance; onBackPressed resets it to 0 before
     * finishing so the next visit starts at the first gradient.
     */
    public static int backGroundCount = 0;

    /**
     * Last color chosen in the picker; passed back in as the picker's starting color so the dialog
     * reopens on the previous choice.
     */
    int backgroundColor = Color.BLACK;

    public AutoFitEditText mAutoFitEditText;
    public RelativeLayout collage_text_view_fragment_container;
    /**
     * Layout id of the container that the text fragment is placed into at the end of onCreate.
     */
    int textFragemntContinerId = R.id.collage_text_view_fragment_container;
    TextLibHelper textLibHelper;
    TextLibFragment textFragment;
    AppCompatActivity activityFragment;

    SquareRelativeLayout relStickerView;
    ImageView imgBackground;
    FrameLayout textAndStickerViewContainer;

    ImageButton btnFacebook, btnWhatsapp, btnInsta, imgSave, btnColorPicker, imgSend, imgBack, btnGallery;

    private static final int PERMISSION_CALLBACK_CONSTANT = 100;

    /**
     * Status bar colors paired by index with backGround, so a click at position i uses
     * backGround[i] and stutesbarColor[i]. It holds 38 entries, one more than backGround, so every
     * gradient index has a color.
     */
    String[] stutesbarColor = new String[]{"#7125c3", "#7439a7", "#0889b5", "#b09731",
            "#4da040", "#cc048b", "#c85f30", "#4f9790",
            "#8842a8", "#4558c4", "#cdb549", "#c2854a",
            "#baaa11", "#ad36d2", "#3dae90", "#be127d",
            "#b75824", "#83a067", "#4c6653", "#bfbfbd",
            "#848384", "#9255a4", "#718ea6", "#ad4b62",
            "#246b62", "#837887", "#a1157c", "#ac3652",
            "#c04203", "#0d5f8b", "#982e55", "#997ad0",
            "#c33537", "#ad0d6e", "#2e4c34", "#a94e87",
            "#c926f9", "#059cb6"};

    /**
     * Checked by index in checkPermission: [0] is write and [1] is read.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_share_font);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        LoveFontApplication.mFirebaseAnalytics.setCurrentScreen(MessageMakerActivity.this, "MessageMakerActivity", null);
        recyclerViewBackSelect = findViewById(R.id.recyclerViewBackSelect);
        leyInfoMain = findViewById(R.id.leyInfoMain);

        mAutoFitEditText = findViewById(R.id.rET);
        collage_text_view_fragment_container = findViewById(R.id.collage_text_view_fragment_container);

        relStickerView = findViewById(R.id.relStickerView);
        imgBackground = findViewById(R.id.imgBackground);
        imgSend = findViewById(R.id.imgSend);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        btnInsta = findViewById(R.id.btnInsta);
        btnColorPicker = findViewById(R.id.btnColorPicker);
        btnGallery = findViewById(R.id.btnGallery);
        imgSave = findViewById(R.id.imgSave);
        imgBack = findViewById(R.id.imgBack);

        // The fragment is created here but only attached by the transaction at the end of
        // onCreate, so listeners below that use its views rely on running after that commit.
        textFragment = new TextLibFragment();
        textFragment.setArguments(new Bundle());
        activityFragment = this;

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        recyclerViewBackSelect.setLayoutManager(new LinearLayoutManager(MessageMakerActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // On a pick, the same index drives the fragment's editor background, the visible canvas
        // and the status bar, keeping the three in step.
        BackgroundColorAdapter adap = new BackgroundColorAdapter(MessageMakerActivity.this, backGroundRounded, new BackgroundColorAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int count) {
                backGroundCount = count;
                if (textFragment != null) {
                    textFragment.imgEditBackground.setImageResource(backGround[backGroundCount]);
                }
                imgBackground.setImageResource(backGround[backGroundCount]);
                setStatusBarColor(Color.parseColor(stutesbarColor[backGroundCount]));

            }
        });
        recyclerViewBackSelect.setAdapter(adap);

        // Starts on gradient 0, matching the status bar color set from stutesbarColor[0] later in
        // onCreate.
        imgBackground.setImageResource(backGround[0]);

        mAutoFitEditText.setEnabled(true);
        // Not focusable by touch, so a tap does not open the keyboard directly; touches go to the
        // MultiTouchListener below, which decides when editing starts.
        mAutoFitEditText.setFocusableInTouchMode(false);
        mAutoFitEditText.setFocusable(true);
        mAutoFitEditText.setEnableSizeCache(false);

        // The listener handles touches on the text and calls back with a flag; only when that flag
        // is true does the code below switch into editing.
        MultiTouchListener multiTouchListener = new MultiTouchListener(MessageMakerActivity.this);
        mAutoFitEditText.setOnTouchListener(multiTouchListener);

        multiTouchListener.setonClickListener(new MultiTouchListener.OnClickListener() {
            @Override
            public void onClick(boolean isMove) {
                if (isMove) {
                    // The 200 ms delay lets the fragment container become visible and lay out
                    // before the fragment's global layout listener is attached to its mainLayout.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textFragment.mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(textFragment.onGlobalLayoutListener);
                        }
                    }, 200);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open, because the edit text was made non-focusable
                    // in touch mode and would not bring it up on its own.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    collage_text_view_fragment_container.setVisibility(View.VISIBLE);
                    leyInfoMain.setVisibility(View.GONE);
                }
            }
        });


        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a share event, then snapshots the canvas. The old drawing cache is
                // destroyed first so the snapshot reflects the current text and background rather
                // than an earlier render.
                Bundle bundle = new Bundle();
                bundle.putString("name", "Share image");
                LoveFontApplication.mFirebaseAnalytics.logEvent("action", bundle);
                relStickerView.destroyDrawingCache();
                relStickerView.setDrawingCacheEnabled(true);
                relStickerView.buildDrawingCache();
                // Copies the cached bitmap so the snapshot stays valid if the view's cache is
                // rebuilt or destroyed later.
                Bitmap bitmap = Bitmap.createBitmap(relStickerView.getDrawingCache());
                try {
                    File cachePath = new File(MessageMakerActivity.this.getCacheDir(), "images");
                    cachePath.mkdirs(); // don't forget to make the directory
                    FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File imagePath = new File(MessageMakerActivity.this.getCacheDir(), "images");
                File newFile = new File(imagePath, "image.jpg");
                // The authority string must match a FileProvider declared for the app whose paths
                // cover cache/images; otherwise getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(MessageMakerActivity.this, "com.dorvivio.android.font.simprosys.lovefonts.provider", newFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The chooser lets the user pick any app that accepts images, unlike shareImage,
                // which targets one package.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        // Each of these buttons calls shareImage with a display name for analytics and toasts, and
        // the package that the intent is limited to.
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage("Whatsapp", "com.whatsapp");
            }
        });

        btnInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage("Instagram", "com.instagram.android");
            }
        });

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage("Facebook", "com.facebook.katana");
            }
        });


        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 the save runs without the runtime permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkPermission returns true only when both storage permissions are granted;
                    // otherwise it has already started a permission request, and this tap ends
                    // with a toast instead of a save.
                    if (checkPermission()) {
                        saveImage();
                    } else {
                        Toast.makeText(MessageMakerActivity.this, "Please allow external storage permission!!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    saveImage();
                }
            }
        });

        btnColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen color. OK applies the new color everywhere,
                // and cancel leaves everything unchanged.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(MessageMakerActivity.this, backgroundColor,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int newcolor) {
                                backgroundColor = newcolor;
                                // The image resource is cleared first because a drawable set on an
                                // ImageView is drawn over its background color and would hide it.
                                textFragment.imgEditBackground.setImageResource(0);
                                textFragment.imgEditBackground.setBackgroundColor(backgroundColor);
                                imgBackground.setBackgroundColor(backgroundColor);
                                imgBackground.setImageResource(0);
                                setStatusBarColor(backgroundColor);

                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }
                        });
                dialog.show();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Request code 1007 is matched in onActivityResult; if no app can handle the
                    // pick intent, the exception is swallowed and nothing happens.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1007);
                } catch (Exception e) {

                }
            }
        });


        // Attaches the text fragment under a fixed tag. The state-loss variant avoids an exception
        // if the commit happens after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(textFragemntContinerId, textFragment, "mTextFragmentTag")
                .commitAllowingStateLoss();
        setStatusBarColor(Color.parseColor(stutesbarColor[0]));
        // The banner is shown right away; the interstitial is only loaded here and shown later by
        // showAds on exit.
        showAdmobBanner();
        loadAds();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick (1007) starts a crop, and the crop result (UCrop.REQUEST_CROP) becomes
        // the background, so a photo goes through two round trips before it is shown.
        switch (requestCode) {
            case 1007:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri sourceUri = data.getData();
                        // The crop output always goes to the same cache file, so each new crop
                        // replaces the previous one.
                        File file = new File(getCacheDir(), "lovefonts.jpg");
                        Uri uri = Uri.fromFile(file);
                        // A 1:1 aspect ratio keeps the photo square, to fit the square canvas;
                        // UCrop returns to this activity with UCrop.REQUEST_CROP.
                        UCrop.of(sourceUri, uri)
                                .withAspectRatio(1, 1)
                                .start(MessageMakerActivity.this);

                    } catch (Exception e) {

                    }

                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // Reads the cropped file back through the content resolver and decodes it at
                    // full size into a bitmap.
                    final Uri resultUri = UCrop.getOutput(data);
                    Bitmap bitmap;

                    try {
                        InputStream image_stream = getContentResolver().openInputStream(resultUri);
                        bitmap = BitmapFactory.decodeStream(image_stream);
                        image_stream.close();
                        // As with the color picker, any drawable is cleared before the photo is
                        // set on both the fragment's editor view and the canvas.
                        textFragment.imgEditBackground.setImageResource(0);
                        textFragment.imgEditBackground.setImageBitmap(bitmap);
                        imgBackground.setImageResource(0);
                        imgBackground.setImageBitmap(bitmap);
                        // A photo has no paired color, so the status bar falls back to black.
                        setStatusBarColor(Color.BLACK);


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (resultCode == UCrop.RESULT_ERROR) {

                    UCrop.getError(data);
                }
                break;
        }
    }


    /**
     * Shares the canvas to one app. appname is used only in the analytics event and the not-found
     * toast, and packagename restricts the intent to that app, so a missing app throws
     * ActivityNotFoundException (a chooser would always resolve).
     */
    void shareImage(String appname, String packagename) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Share " + appname);
        LoveFontApplication.mFirebaseAnalytics.logEvent("action", bundle);
        relStickerView.destroyDrawingCache();
        relStickerView.setDrawingCacheEnabled(true);
        relStickerView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(relStickerView.getDrawingCache());
        try {
            File cachePath = new File(MessageMakerActivity.this.getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            // Uses the same cache path as the chooser share, so every share overwrites the
            // previous image, and both use the same FileProvider URI.
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(MessageMakerActivity.this.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.jpg");
        Uri contentUri = FileProvider.getUriForFile(MessageMakerActivity.this, "com.dorvivio.android.font.simprosys.lovefonts.provider", newFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setPackage(packagename);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        try {

            startActivity(shareIntent);

        } catch (ActivityNotFoundException ex) {

            Toast.makeText(MessageMakerActivity.this, appname + " Not found!!!", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Snapshots the canvas the same way as sharing, but writes a uniquely named JPEG to the public
     * Download folder and asks the media scanner to index it.
     */
    void saveImage() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "save");
        LoveFontApplication.mFirebaseAnalytics.logEvent("action", bundle);
        relStickerView.destroyDrawingCache();
        relStickerView.setDrawingCacheEnabled(true);
        relStickerView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(relStickerView.getDrawingCache());
        // The timestamp names the file and is reused for the scan path, so both refer to the same
        // file; with ts = 1234 the file is Download/lovefonts1234.jpg.
        long ts = System.currentTimeMillis();
        try {
            // mkdirs makes sure the Download folder exists before the stream is opened; it has no
            // effect if the folder already exists.
            File directory = new File(Environment.getExternalStorageDirectory(), "Download");
            directory.mkdirs();
            FileOutputStream stream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/lovefonts" + ts + ".jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            Toast.makeText(MessageMakerActivity.this, "Photo Downloaded!!!", Toast.LENGTH_LONG).show();

        } catch (IOException e) {

            Toast.makeText(MessageMakerActivity.this, "Downloading failed!!!", Toast.LENGTH_LONG).show();
        }
        try {
            // The scan broadcast makes the new file visible to gallery apps. It is sent even if
            // the write failed, and any exception from it is ignored.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Download/" + "lovefonts" + ts + ".jpg")));
            MessageMakerActivity.this.sendBroadcast(scanIntent);
        } catch (Exception e) {

        }


    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard using the edit text's window token, so it does not stay open over
        // other screens when this one is paused.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAutoFitEditText.getWindowToken(), 0);
        super.onPause();
    }


    /**
     * Implemented by whatever handles back presses while the text fragment is open; set through
     * setOnBackPressedListener.
     */
    public interface OnBackPressedListener {
        public void doBack();
    }

    public OnBackPressedListener onBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * While the text fragment container is visible, back goes to the listener, which must already
     * be set because it is called without a null check. Otherwise the screen resets the shared
     * background index, may show an interstitial, and closes.
     */
    @Override
    public void onBackPressed() {
        if (collage_text_view_fragment_container.getVisibility() == View.VISIBLE) {
            onBackPressedListener.doBack();
        } else {
            backGroundCount = 0;
            showAds();
            finish();
        }
    }

    /**
     * Does nothing below API 21. Above it, translucent status is cleared and system bar
     * backgrounds are enabled, because setStatusBarColor only takes effect with that flag set.
     */
    public void setStatusBarColor(int statusBarColor) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * mInterstitialAd is non-null only between a successful load and the moment the ad is shown;
     * showAds checks it before showing.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    private com.google.android.gms.ads.AdView admobView;
    private AdRequest adRequest;

    /**
     * Loads one interstitial. After a loaded ad is dismissed, the callback loads the next one, so
     * at most one ad is held at a time. On a failed load the field is cleared and nothing is
     * retried.
     */
    public void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, Generalconstants.admobInterstitialKey, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

                // The reference is dropped as soon as the ad shows, so the same ad cannot be shown
                // twice; dismissal then starts the next load.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        loadAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = null;

            }
        });
    }

    /**
     * Keeps a persistent counter in default shared preferences, which alternates between 1 and 2,
     * and shows an ad only on the calls that find it at 2 or more. The value survives restarts, so
     * the alternation continues across launches.
     */
    public void showAds() {

        SharedPreferences.Editor addShardPreferEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        SharedPreferences addSharedPrefer = PreferenceManager.getDefaultSharedPreferences(this);
        int adsShow = 1;
        // A stored 0 is treated as a fresh start and reset to 1. The commit also updates the
        // in-memory preferences object, so the reads below see the reset value.
        if (addSharedPrefer.getInt("InterAdsShowCounter", 1) == 0) {
            addShardPreferEdit.putInt("InterAdsShowCounter", 1);
            addShardPreferEdit.commit();
        }
        // Trace: first call, no value, so 1 is read and 2 is stored, with no ad; second call reads
        // 2, stores 1 and shows an ad; the third call behaves like the first.
        if (addSharedPrefer.getInt("InterAdsShowCounter", 1) >= 2) {
            adsShow = 1;
            addShardPreferEdit.putInt("InterAdsShowCounter", 1);
            addShardPreferEdit.commit();
        } else {
            addShardPreferEdit.putInt("InterAdsShowCounter", addSharedPrefer.getInt("InterAdsShowCounter", 1) + 1);
            addShardPreferEdit.commit();
            adsShow = 0;
        }
        // An ad is shown only when this call is a showing turn and an interstitial has finished
        // loading; otherwise the turn passes without an ad.
        if (mInterstitialAd != null && adsShow != 0) {
            mInterstitialAd.show(MessageMakerActivity.this);
        }
    }

    /**
     * Builds the banner in code. It is added to the container only after it loads, and any earlier
     * child is removed first, so the container stays empty if loading fails.
     */
    void showAdmobBanner() {
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        admobView = new com.google.android.gms.ads.AdView(this);
        admobView.setAdSize(AdSize.SMART_BANNER);
        admobView.setAdUnitId(Generalconstants.key);

        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.removeAllViews();
                adContainer.addView(admobView);
            }

        });
        adRequest = new AdRequest.Builder().build();
        admobView.loadAd(adRequest);
    }

    /**
     * Destroys whichever ad views exist before the activity is torn down, releasing their
     * resources.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (admobView != null) {
            admobView.destroy();
        }
        super.onDestroy();
    }
    /*region*****************permission***********************************/

    public boolean checkPermission() {
        // Returns true only when both storage permissions are granted, or below API 23 where they
        // are granted at install. If both are missing it requests both with code 100; if only
        // write is missing it requests write with code 101; if only read is missing it requests
        // read with code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                return false;
            } else if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                return false;
            } else if (ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CALLBACK_CONSTANT);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }
}
