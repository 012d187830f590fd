/*
 * Forces a square by measuring with the width spec for both dimensions.
 */
package com.dorvivio.android.font.simprosys.lovefonts.customcanvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The message canvas: a RelativeLayout whose height always equals its width.
 */
public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an EXACTLY 1080 width spec gives a 1080 by 1080 layout, and its children are
        // measured within that square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
