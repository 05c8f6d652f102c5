/*
 * Shows a list of downloads in a RecyclerView, using the item_list_videos row layout with info and
 * share buttons. onCreateViewHolder inflates a row and binds it through VHAdapter. It routes
 * clicks on the row and on both buttons, and touches on the row, through the adapter to the
 * listeners set via the setters. onBindViewHolder fills the row from the DownloadItem at its
 * position and loads the thumbnail with Picasso.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.dorbeRix.free.utils.transform.ResizeTransform;

import java.util.ArrayList;

public class AdapterYourDownloadsList extends RecyclerView.Adapter implements View.OnClickListener,View.OnTouchListener{
    /**
     * The caller's list is kept as is, not copied, so the count and each bind see its current
     * contents.
     */
    private ArrayList<DownloadItem> downloads;
    private Context context;

    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;

    public AdapterYourDownloadsList (Context context, ArrayList<DownloadItem> downloads) {
        this.context = context;
        this.downloads = downloads;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_videos, viewGroup, false);

        // The adapter is the listener, so listeners set later still reach rows that were already
        // created.
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(this);
        VHAdapter VH = new VHAdapter(itemView);
        // Clicks on either button reach clickListener with the button itself as v, so the receiver
        // can tell them apart from a row click by view id.
        VH.btnInfoSong.setOnClickListener(this);
        VH.btnShareSong.setOnClickListener(this);
        return VH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only VHAdapter instances.
        VHAdapter vhAdapter = (VHAdapter) viewHolder;

        // When a download has no thumbnail URL, a recycled row's pending load is cancelled and its
        // image cleared.
        String urlImgThumbnail = downloads.get(i).getThumbnailUrl();
        // i must be within 0..size-1, or get throws IndexOutOfBoundsException.
        if (urlImgThumbnail != null)
            Picasso.with(context)
                    .load(urlImgThumbnail)
                    .transform(new ResizeTransform(50, 10))
                    .into(vhAdapter.imgThumbnailURL);
        else {
            Picasso.with(context).cancelRequest(vhAdapter.imgThumbnailURL);
            vhAdapter.imgThumbnailURL.setImageDrawable(null);
        }

        // Name and info are set on every bind so a recycled row never shows text from its previous
        // download.
        vhAdapter.txtNameVideoList.setText(downloads.get(i).getName());
        vhAdapter.txtInfoVideoList.setText(downloads.get(i).getInfo());
    }

    @Override
    public int getItemCount() {
        // The size is read from the list on each call, so it always matches the list's current
        // contents.
        return downloads.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Without a click listener, row and button clicks are ignored.
        if (clickListener != null) clickListener.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false when no touch listener is set leaves the touch unconsumed, so the click
        // still fires.
        if (touchListener != null) return touchListener.onTouch(v, event);
        else return false;
    }

    /**
     * The fields are not private so the generated ViewBinder in this package can assign them
     * during ButterKnife.bind.
     */
    public static class VHAdapter extends RecyclerView.ViewHolder { // View Holder (Adaptador para) Item Adapter

        @Bind(R.id.cv_item) CardView cv;
        @Bind(R.id.imgThumbnailVideoList) ImageView imgThumbnailURL;
        @Bind(R.id.txtNameVideoList) TextView txtNameVideoList;
        @Bind(R.id.txtInfoVideoList) TextView txtInfoVideoList;
        @Bind(R.id.btnShareSong) ImageView btnShareSong;
        @Bind(R.id.btnInfoSong) ImageView btnInfoSong;

        public VHAdapter(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @OnClick(R.id.btnInfoSong)
    public void doInfoSong () {

    }

    @OnClick(R.id.btnShareSong)
    public void doShareSong () {

    }
}
