/* Stand-in for Google Mobile Ads, which is not rebuilt here: only used as a field type. */
package com.google.android.gms.ads;

/**
 * Empty here. The library's AdLoader loads native ads through a Builder.
 */
public final class AdLoader {
}
