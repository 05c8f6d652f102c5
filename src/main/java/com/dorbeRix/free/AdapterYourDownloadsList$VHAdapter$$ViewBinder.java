/*
 * Binds the six row views of AdapterYourDownloadsList.VHAdapter to its fields, including the share
 * and info buttons, and nulls them again on unbind. Every lookup is required, so a row layout
 * lacking any of these ids makes bind fail with a message naming the field. Casting follows each
 * field's declared type, so an id on a view of another type also fails here.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;

public class AdapterYourDownloadsList$VHAdapter$$ViewBinder<T extends AdapterYourDownloadsList.VHAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cv_item, "field 'cv'");
    target.cv = finder.castView(view, R.id.cv_item, "field 'cv'");
    view = finder.findRequiredView(source, R.id.imgThumbnailVideoList, "field 'imgThumbnailURL'");
    target.imgThumbnailURL = finder.castView(view, R.id.imgThumbnailVideoList, "field 'imgThumbnailURL'");
    view = finder.findRequiredView(source, R.id.txtNameVideoList, "field 'txtNameVideoList'");
    target.txtNameVideoList = finder.castView(view, R.id.txtNameVideoList, "field 'txtNameVideoList'");
    view = finder.findRequiredView(source, R.id.txtInfoVideoList, "field 'txtInfoVideoList'");
    target.txtInfoVideoList = finder.castView(view, R.id.txtInfoVideoList, "field 'txtInfoVideoList'");
    // Both button fields must be set here, because the adapter's onCreateViewHolder reads them
    // right after constructing the holder to attach its click listener.
    view = finder.findRequiredView(source, R.id.btnShareSong, "field 'btnShareSong'");
    target.btnShareSong = finder.castView(view, R.id.btnShareSong, "field 'btnShareSong'");
    view = finder.findRequiredView(source, R.id.btnInfoSong, "field 'btnInfoSong'");
    target.btnInfoSong = finder.castView(view, R.id.btnInfoSong, "field 'btnInfoSong'");
  }

  @Override public void unbind(T target) {
    target.cv = null;
    target.imgThumbnailURL = null;
    target.txtNameVideoList = null;
    target.txtInfoVideoList = null;
    target.btnShareSong = null;
    target.btnInfoSong = null;
  }
}
