/* Stand-in for Google Mobile Ads, which is not rebuilt here: an interstitial that always loads. */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
        super("Interstitial");
    }

    /** Every load succeeds: the callback gets a new ad at once. */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        // The context, ad unit id and request are all ignored, unlike the real load.
        callback.onAdLoaded(new InterstitialAd());
    }
}
