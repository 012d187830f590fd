/*
 * Shows one round button per drawable resource in the given array and reports taps to a listener
 * along with the row position. Every row uses the same layout and view type, and the row count is
 * the array length.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public class BackgroundColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener onItemClickListener;
    /**
     * Drawable resource ids, one per row; an index into this array is the adapter position.
     */
    int[] backGroundRounded;
    int VIEW_TYPE = 1;
    private Context context;

    public BackgroundColorAdapter(Context context, int[] backGroundRounded, ItemClickListener itemClickListener) {
        this.backGroundRounded = backGroundRounded;
        this.context = context;
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_background_color, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Binding sets both the background and a fresh click listener, so a recycled holder never
        // keeps the position of the row it showed before.
        myViewHolder.circleImageView.setBackgroundResource(backGroundRounded[position]);

        myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set later through
                // setItemClickListener also receives taps on rows that are already bound.
                onItemClickListener.onItemClick(myViewHolder.circleImageView, position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return backGroundRounded.length;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageButton circleImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.btnBackground);

        }
    }
}
