/*
 * Runs once per process before any activity. It fills the static analytics field that screens
 * read, then creates the AppOpenManager, which stays reachable through the callbacks it registers.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the analytics instance that every screen reports to, and starts the app-open ads.
 */
public class LoveFontApplication extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        new AppOpenManager(this);
    }
}
