/* Stand-in for Google Mobile Ads, which is not rebuilt here: banner sizes in dp. */
package com.google.android.gms.ads;

public final class AdSize {
    /** A 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Full width of the parent (width -1), 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp, or -1 for the full width of the parent. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        // Always a fixed height. In the library, SMART_BANNER reports -2, its auto height, not 50.
        return height;
    }
}
