/* Stand-in for Google Mobile Ads, which is not rebuilt here: an ad error (never raised). */
package com.google.android.gms.ads;

/**
 * Empty here. The library's AdError carries a code, a message and a domain.
 */
public class AdError {
}
