/*
 * Shared mutable statics read across screens: two ad unit ids and a flag that lives only as long
 * as the process and starts false.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

/**
 * Ad unit ids and the flag MainActivity sets once the "Rate Us" dialog has been answered.
 */
public class Generalconstants {
    public static String key = "ca-app-pub-3940256099942544/6300978111";
    public static String admobInterstitialKey = "ca-app-pub-3940256099942544/1033173712";
    public static boolean isShown = false;
}
