/*
 * Adapts a mixed list for a RecyclerView. getItemViewType turns null entries into ad rows and
 * everything else into font rows, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only font rows. The list reference is kept as passed, so the caller's
 * list is the data. Each ad holder builds and loads its own banner once, when it is created. Font
 * rows load their typeface from assets on every bind.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Rows for FontsListActivity: a String is a font file in assets/fonts, shown by name in its own
 * typeface; a null is an ad row. Clicks report the position in that same list.
 */
public class FontsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_FONT = 0;
    private static final int VIEW_TYPE_AD = 1;

    private final Context context;
    /**
     * Entries must be String or null; any other type fails at the String cast in onBindViewHolder.
     */
    private final List<Object> fontNames;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnFontClickListener onFontClickListener;

    public FontsAdapter(Context context, List<Object> fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    public void setOnFontClickListener(OnFontClickListener onFontClickListener) {
        this.onFontClickListener = onFontClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows appear wherever the caller placed nulls.
        return fontNames.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_FONT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            // attachToRoot is false because RecyclerView adds the row itself.
            return new AdViewHolder(inflater.inflate(R.layout.row_ad, parent, false));
        }
        return new FontViewHolder(inflater.inflate(R.layout.row_font, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders need no binding, since their banner was set up when the holder was made.
        if (holder instanceof FontViewHolder) {
            String fontName = (String) fontNames.get(position);
            TextView txtFontName = ((FontViewHolder) holder).txtFontName;
            // Drops the last dot and what follows: "precious.ttf" shows as "precious" and
            // "a.b.ttf" as "a.b", while a name with no dot is shown whole.
            txtFontName.setText(fontName.replaceFirst("\\.[^.]*$", ""));
            // A new Typeface is created from the asset on every bind, including when a recycled
            // holder is reused.
            txtFontName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
        }
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    public interface OnFontClickListener {
        void onFontClick(int position);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        TextView txtFontName;

        FontViewHolder(View itemView) {
            super(itemView);
            txtFontName = itemView.findViewById(R.id.txtFontName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it is right after items move;
                    // NO_POSITION means the row is no longer bound to an item.
                    int position = getAdapterPosition();
                    if (onFontClickListener != null && position != RecyclerView.NO_POSITION) {
                        onFontClickListener.onFontClick(position);
                    }
                }
            });
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
            // The banner joins its row only once it has loaded, as on the home screen.
            final LinearLayout adContainer = itemView.findViewById(R.id.adContainer);
            final AdView adView = new AdView(context);
            adView.setAdUnitId(Generalconstants.key);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The container is cleared first, so a later onAdLoaded for the same banner
                    // never adds a view that already has this parent.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
            // Loading starts at holder creation, so each ad holder makes one request however often
            // it is rebound.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
