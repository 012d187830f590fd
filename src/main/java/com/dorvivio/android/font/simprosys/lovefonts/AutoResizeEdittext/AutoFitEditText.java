/*
 * Fits the text to the box by searching sizes between a floor and the size in effect at
 * construction. The fit runs again whenever the text, the view size or the caller's size changes.
 * refit measures the inner box, looks up or computes a pixel size, and applies it through
 * super.setTextSize, so the override never sees it. findBestSize binary-searches with fits, which
 * lays the text out at a trial size using this view's own spacing, padding and wrapping settings.
 * mInitialized blocks all work during the super constructor, and mFitting stops refit from
 * re-entering while it sets the size.
 */
package com.dorvivio.android.font.simprosys.lovefonts.AutoResizeEdittext;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that picks the largest text size at which its whole text fits inside the view.
 * The size it was created with (XML or theme) is the maximum; 12sp is the minimum.
 */
public class AutoFitEditText extends AppCompatEditText {

    private static final float MIN_TEXT_SIZE_SP = 12f;

    /**
     * Maps text length to fitted pixel size, cleared whenever the maximum or the box changes; -1
     * marks a missing entry, since every stored size is at least 1.
     */
    private final SparseIntArray mSizeCache = new SparseIntArray();
    private boolean mEnableSizeCache = true;
    /**
     * Both bounds are in pixels; for example, with a scaled density of 2 the 12sp floor is 24px.
     */
    private float mMaxTextSize;
    private float mMinTextSize;
    // False while the super constructor runs (it already calls onTextChanged).
    private boolean mInitialized;
    private boolean mFitting;

    public AutoFitEditText(Context context) {
        super(context);
        init();
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Already in pixels, holding whatever size the XML or theme gave.
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        mInitialized = true;
    }

    /** When true, fitted sizes are cached by text length (texts of equal length share a size). */
    public void setEnableSizeCache(boolean enable) {
        mEnableSizeCache = enable;
        // Cleared on both enable and disable, so sizes from an earlier caching period are never
        // reused.
        mSizeCache.clear();
    }

    /** A size set from outside becomes the new maximum; fitting itself calls super directly. */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (mInitialized) {
            // Read back in pixels, so whatever unit the caller used becomes comparable with the
            // fitted pixel sizes.
            mMaxTextSize = getTextSize();
            mSizeCache.clear();
            refit();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs on every edit, including from the super constructor, where refit returns at once
        // because mInitialized is still false.
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mInitialized && (w != oldw || h != oldh)) {
            mSizeCache.clear(); // the box changed, so cached sizes are stale
            refit();
        }
    }

    private void refit() {
        if (!mInitialized || mFitting) {
            return;
        }
        // Compound paddings include any drawables beside the text, so this is the space the text
        // can actually use.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return; // not laid out yet; onSizeChanged will call again
        }
        CharSequence text = getText();
        float size;
        if (TextUtils.isEmpty(text)) {
            // Empty text gets the maximum with no search, and nothing is cached for length 0.
            size = mMaxTextSize;
        } else {
            // The key is only the length: after "WWW" is fitted, "iii" reuses that size without
            // any layout.
            int cached = mEnableSizeCache ? mSizeCache.get(text.length(), -1) : -1;
            if (cached < 0) {
                cached = findBestSize(text, width, height);
                if (mEnableSizeCache) {
                    mSizeCache.put(text.length(), cached);
                }
            }
            // The cached int widens to float; fitted sizes are always whole pixels.
            size = cached;
        }
        // Only set a changed size: each set requests a layout, which may call onSizeChanged.
        if (size != getTextSize()) {
            mFitting = true;
            try {
                // The pixel unit matches the searched values; the finally clears mFitting even if
                // the set throws.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            } finally {
                mFitting = false;
            }
        }
    }

    /** Binary search for the largest whole-pixel size whose layout fits the height. */
    private int findBestSize(CharSequence text, int width, int height) {
        // The floor is the smaller of min and max and never below 1px; for example, min 24.0 and
        // max 18.0 give lo 18 and hi 18.
        int lo = Math.max(1, (int) Math.min(mMinTextSize, mMaxTextSize));
        // hi is at least lo, so the loop runs at least once.
        int hi = Math.max(lo, (int) mMaxTextSize);
        // If even lo does not fit, lo is still returned and the text can overflow at the floor
        // size.
        int best = lo;
        // A copy, so trial sizes never change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint non-negative even if lo + hi overflows.
            // Example with lo 24 and hi 60: mid 42 fits, so lo becomes 43; mid 51 fails, so hi
            // becomes 50; the loop ends with best at the largest fitting value.
            int mid = (lo + hi) >>> 1;
            if (fits(text, paint, mid, width, height)) {
                best = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return best;
    }

    @SuppressWarnings("deprecation")
    private boolean fits(CharSequence text, TextPaint paint, int size, int width, int height) {
        paint.setTextSize(size);
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the builder also carries break strategy and hyphenation, so the measured
            // height matches how the view itself wraps.
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setBreakStrategy(getBreakStrategy())
                    .setHyphenationFrequency(getHyphenationFrequency())
                    .build();
        } else {
            layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        }
        // Only height is compared; lines wrap at the given width, so width alone never rejects a
        // size.
        return layout.getHeight() <= height;
    }
}
