/*
 * Fills a RecyclerView with search results. Each row is inflated from item_list_videos and its
 * views are bound through VHAdapter. onBindViewHolder copies the result at that position into the
 * row and loads the thumbnail with Picasso. The adapter registers itself as the click and touch
 * listener on every row and forwards events to whichever listeners were set through the setters.
 */
package com.dorbeRix.free;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dorbeRix.free.core.youtube.SearchResult;
import com.dorbeRix.free.utils.transform.ResizeTransform;

import java.util.ArrayList;

public class AdapterResultBusq extends RecyclerView.Adapter implements View.OnClickListener, View.OnTouchListener{
    /**
     * This is the caller's list, not a copy, so the count and each bind read its current contents.
     */
    private ArrayList<SearchResult> videos;
    private Context context;

    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;

    public AdapterResultBusq (Context context, ArrayList<SearchResult> items) {
        this.context = context;
        this.videos = items;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_videos, viewGroup, false);
        // The adapter itself is the row's listener, so a listener set after rows exist still
        // receives their events.
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(this);

        return new VHAdapter(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VHAdapter vhAdapter = (VHAdapter) viewHolder;

        // Hidden on every bind, so a recycled row never keeps the icon strip visible.
        vhAdapter.iconsItem.setVisibility(View.GONE);

        // i must lie in 0..size-1, otherwise get throws IndexOutOfBoundsException.
        String urlImgThumbnail = videos.get(i).getThumbnailUrl();
        // When a result has no thumbnail URL, a recycled row's pending load is cancelled and its
        // image cleared.
        if (urlImgThumbnail != null)
            Picasso.with(context)
                    .load(urlImgThumbnail)
                    .transform(new ResizeTransform(50, 10))
                    .into(vhAdapter.imgThumbnailURL);
        else {
            Picasso.with(context).cancelRequest(vhAdapter.imgThumbnailURL);
            vhAdapter.imgThumbnailURL.setImageDrawable(null);
        }

        // Text is set on every bind so a recycled row shows only the current result's name and
        // info.
        vhAdapter.txtNameVideoList.setText(videos.get(i).getName());
        vhAdapter.txtInfoVideoList.setText(videos.get(i).getInfo());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // With no click listener set, clicks on a row are dropped.
        if (clickListener != null) clickListener.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false when no touch listener is set leaves the event unconsumed, so the row's
        // normal click handling still runs.
        if (touchListener != null) return touchListener.onTouch(v, event);
        else return false;
    }

    /**
     * The fields are not private so the generated ViewBinder in this package can assign them. They
     * are filled by ButterKnife.bind in the constructor.
     */
    public static class VHAdapter extends RecyclerView.ViewHolder { // View Holder (Adaptador para) Item Adapter

        @Bind(R.id.cv_item) CardView cv;
        @Bind(R.id.imgThumbnailVideoList) ImageView imgThumbnailURL;
        @Bind(R.id.txtNameVideoList) TextView txtNameVideoList;
        @Bind(R.id.txtInfoVideoList) TextView txtInfoVideoList;
        @Bind(R.id.frIconsItem) LinearLayout iconsItem;

        public VHAdapter (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
