/*
 * Feeds a pager of slides: for each position it inflates item_image_slider and fills it with the
 * image resource and the text at that index.
 */
package com.apps.just4laughs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;

/**
 * Pages of the Home AI banner (ViewPager2): image i with text i.
 */
public class ImageSliderAdapter extends RecyclerView.Adapter<ImageSliderAdapter.SliderViewHolder> {
    private final Context context;
    /**
     * Drawable resource ids, one per slide; the length of this array alone sets the page count.
     */
    private final int[] images;
    /**
     * Must hold at least as many entries as images, or binding the last pages throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] texts;

    public ImageSliderAdapter(Context context, int[] images, String[] texts) {
        this.context = context;
        this.images = images;
        this.texts = texts;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_slider, parent, false);
        return new SliderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
        holder.imageView.setImageResource(images[position]);
        holder.textView.setText(texts[position]);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    /**
     * Looks up the two views once per inflated item, so rebinding a recycled item skips
     * findViewById.
     */
    static class SliderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        SliderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.slider_image);
            textView = itemView.findViewById(R.id.slider_text);
        }
    }
}
