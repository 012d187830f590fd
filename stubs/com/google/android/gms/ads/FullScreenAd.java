/* Stand-in for Google Mobile Ads, which is not rebuilt here: shared show logic of full-screen ads. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

public abstract class FullScreenAd {
    private final String label;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String label) {
        this.label = label;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Logs the ad as shown over the activity, then reports it shown and dismissed at once. */
    public void show(Activity activity) {
        // Nothing is displayed. The library opens its own full-screen activity, which stays until
        // the user closes it.
        Log.i("Ads", label + " shown over " + activity.getClass().getSimpleName());
        FullScreenContentCallback c = callback;
        if (c != null) {
            c.onAdShowedFullScreenContent();
            c.onAdDismissedFullScreenContent();
        }
    }
}
