/*
 * Lists every font file in the assets "fonts" folder, with an empty slot after every tenth font,
 * and opens a preview screen for the tapped font. Font taps and back presses also drive two
 * counters kept in shared preferences. One decides when a preloaded interstitial ad is shown, and
 * the other decides when an in-app review is requested before the screen closes. The interstitial
 * is loaded at creation and reloaded after each one is dismissed.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontsListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String[] files = null;
    ProgressDialog dialog;
    FontsAdapter filesAdapter;
    boolean isPageOpen = false;
    boolean isMessageMaker = false;

    private AdLoader adLoader;
    private InterstitialAd mInterstitialAd;

    /**
     * Mixed list handed to the adapter: font file names as strings and null markers for ad rows.
     */
    private List<Object> fontNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPageOpen = true;
        setContentView(R.layout.font_list_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LoveFontApplication.mFirebaseAnalytics.setCurrentScreen(this, "FontsListActivity", null);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        fontNames.clear();
        AssetManager assetManager = getAssets();

        try {
            files = assetManager.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null entry after every ten fonts marks a slot for an ad row.
        int k = 0;
        for (int i = 0; i < files.length; i++) {
            k++;
            fontNames.add(files[i]);
            // Example: with 25 files the list holds fonts at indexes 0 to 9, null at 10, fonts at
            // 11 to 20, null at 21 and fonts at 22 to 26, for 27 entries; when the count is a
            // multiple of ten, the list also ends with a null.
            if (k == 10) {
                k = 0;
                fontNames.add(null);
            }
        }

        filesAdapter = new FontsAdapter(FontsListActivity.this, fontNames);
        filesAdapter.setOnFontClickListener(new FontsAdapter.OnFontClickListener() {
            @Override
            public void onFontClick(int position) {
                isMessageMaker = false;
                Intent in = new Intent(FontsListActivity.this,FontsPreviewActivity.class);
                // The position indexes fontNames with the nulls included, so the entry is cast
                // straight to the chosen file name and passed on as the "fontName" extra.
                in.putExtra("fontName", (String) fontNames.get(position));
                startActivity(in);
                // The preview activity is started first, and then the counter in showAds decides
                // whether an interstitial appears as well.
                showAds();
            }
        });
        recyclerView.setAdapter(filesAdapter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadAds();

    }
    /**
     * Loads one interstitial into mInterstitialAd; a failed load leaves the field null, so showAds
     * shows nothing until a later load succeeds.
     */
    public void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, Generalconstants.admobInterstitialKey, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Reloading after dismissal keeps an ad ready for the next
                                // qualifying click.
                                loadAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field once the ad is on screen means the same ad is
                                // never shown twice.
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows an interstitial on every second call, counting across launches in
     * "InterAdsShowCounter". Tracing from the default of 1: the first call stores 2 and shows
     * nothing; the second call sees 2, stores 1 and shows the ad if one is loaded. A stored 0 is
     * first reset to 1 and then raised to 2.
     */
    public void showAds() {
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(FontsListActivity.this);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean showInter = false;

        SharedPreferences sharedPref = PreferenceManager.
                getDefaultSharedPreferences(FontsListActivity.this);

        if (sharedPref.getInt("InterAdsShowCounter", 1) == 0) {
            editor.putInt("InterAdsShowCounter", 1);
            editor.commit();
        }
        // commit has already updated the preferences, so this read sees the reset made just above.
        if (sharedPref.getInt("InterAdsShowCounter", 1) >= 2) {
            editor.putInt("InterAdsShowCounter", 1);
            editor.commit();
            showInter = true;
        } else {
            editor.putInt("InterAdsShowCounter", sharedPref.getInt("InterAdsShowCounter", 1) + 1);
            editor.commit();
        }

        // The counter has already moved even when no ad is loaded, so that turn passes without an
        // ad.
        if (mInterstitialAd != null && showInter) {
            mInterstitialAd.show(FontsListActivity.this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the same review counter and finish as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Requests an in-app review on every fourth back press. Starting from 1, presses one to
        // three raise "reviewShowCounter" to 2, 3 and 4; the fourth press sees 4, starts the
        // review request and resets the value to 1.
        if (SharedPreferenceHelper.getSharedPreferenceInt(FontsListActivity.this, "reviewShowCounter", 1) == 4) {
            final ReviewManager manager = ReviewManagerFactory.create(FontsListActivity.this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        // The review flow is launched only after the request task succeeds; a
                        // failed request is ignored.
                        Task<Void> flow = manager.launchReviewFlow(FontsListActivity.this, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });
                    }
                }
            });

            SharedPreferenceHelper.setSharedPreferenceInt(FontsListActivity.this, "reviewShowCounter", 1);

        } else {
            SharedPreferenceHelper.setSharedPreferenceInt(FontsListActivity.this, "reviewShowCounter",
                    (SharedPreferenceHelper
                            .getSharedPreferenceInt(FontsListActivity.this,
                                    "reviewShowCounter", 1) + 1));
        }

        // finish runs right away in both branches, without waiting for the review tasks.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_send: {
                isMessageMaker = true;
                Intent in = new Intent(FontsListActivity.this,MessageMakerActivity.class);
                startActivity(in);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The dialog cannot be cancelled and stays up until dismissLoader is called; dismissLoader
     * expects showLoader to have set dialog first.
     */
    void showLoader() {
        dialog = ProgressDialog.show(FontsListActivity.this, "", "Loading...", false);
        dialog.show();
    }

    void dismissLoader() {
        dialog.dismiss();
    }
}
