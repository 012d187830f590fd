/* Stand-in for Facebook Audience Network, which is not rebuilt here: only ever destroyed. */
package com.facebook.ads;

import android.util.Log;

public class AdView {
    public void destroy() {
        // Here destroy only logs. The library's destroy releases the banner.
        Log.i("Ads", "Audience Network banner destroyed");
    }
}
