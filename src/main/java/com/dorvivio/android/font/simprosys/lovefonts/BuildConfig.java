package com.dorvivio.android.font.simprosys.lovefonts;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
