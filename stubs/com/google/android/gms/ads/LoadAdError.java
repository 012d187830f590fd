/* Stand-in for Google Mobile Ads, which is not rebuilt here: a load error (never raised, loads always succeed). */
package com.google.android.gms.ads;

/**
 * Adds nothing. The library's LoadAdError also carries response info.
 */
public class LoadAdError extends AdError {
}
