/* Stand-in for Google Mobile Ads, which is not rebuilt here: a banner drawn as a grey box saying "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final float density;
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize = AdSize.BANNER;
    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        boxPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Every load succeeds at once. */
    public void loadAd(AdRequest request) {
        // The request is ignored and nothing is fetched, unlike the library, which loads from the
        // ad server and calls the listener later. The banner only draws the grey "Ad" box, whose
        // width comes from the parent for SMART_BANNER.
        Log.i("Ads", "Banner loaded for " + adUnitId);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** No listener is called after this. */
    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adSize.getWidth() < 0
                ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.round(adSize.getWidth() * density);
        setMeasuredDimension(width, Math.round(adSize.getHeight() * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
    }
}
