/*
 * Keeps at most one preloaded app-open ad and shows it when the whole process returns to the
 * foreground. The constructor subscribes to two sources. Per-activity callbacks track which
 * activity is current, and process lifecycle events deliver onStart. It then starts the first
 * load. fetchAd fills appOpenAd asynchronously. onStart takes the ad out, shows it over
 * currentActivity, and asks for a new one only after dismissal, so a held ad and a visible ad
 * never coexist.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad over the current activity each time the app comes to the foreground.
 * AppOpenManager_LifecycleAdapter carries the process's ON_START to onStart.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";

    private final Application application;
    /**
     * Null until a load succeeds, after a failed load, and from the moment an ad is taken for
     * showing until the next load completes.
     */
    private AppOpenAd appOpenAd;
    /**
     * Set on every start and resume, so it follows the topmost activity; onStart skips the ad
     * while it is null.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        // Registration happens here, so only activities started after this object exists are
        // tracked.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    void fetchAd() {
        // The callback fires later and overwrites appOpenAd either way, so a failed load also
        // drops any ad still held.
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // An ad is shown once; the next one is fetched when it is dismissed.
        if (appOpenAd == null || currentActivity == null) {
            return;
        }
        // The field is cleared before show, so another ON_START while this ad is on screen finds
        // nothing to show.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                fetchAd();
            }
        });
        ad.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying an older activity never clears a newer current one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
