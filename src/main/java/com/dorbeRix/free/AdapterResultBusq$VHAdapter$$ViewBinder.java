/*
 * Binds the five row views of an AdapterResultBusq.VHAdapter to its fields by resource id, and
 * clears them again. ButterKnife.bind(this, itemView) in the holder's constructor runs bind.
 * unbind nulls the same five fields so the holder stops referencing the row's views.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;

public class AdapterResultBusq$VHAdapter$$ViewBinder<T extends AdapterResultBusq.VHAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the row, and the string names the field in
    // that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'cv'");
    target.cv = finder.castView(view, R.id.cv_item, "field 'cv'");
    view = finder.findRequiredView(source, R.id.imgThumbnailVideoList, "field 'imgThumbnailURL'");
    target.imgThumbnailURL = finder.castView(view, R.id.imgThumbnailVideoList, "field 'imgThumbnailURL'");
    view = finder.findRequiredView(source, R.id.txtNameVideoList, "field 'txtNameVideoList'");
    target.txtNameVideoList = finder.castView(view, R.id.txtNameVideoList, "field 'txtNameVideoList'");
    view = finder.findRequiredView(source, R.id.txtInfoVideoList, "field 'txtInfoVideoList'");
    target.txtInfoVideoList = finder.castView(view, R.id.txtInfoVideoList, "field 'txtInfoVideoList'");
    view = finder.findRequiredView(source, R.id.frIconsItem, "field 'iconsItem'");
    target.iconsItem = finder.castView(view, R.id.frIconsItem, "field 'iconsItem'");
  }

  @Override public void unbind(T target) {
    target.cv = null;
    target.imgThumbnailURL = null;
    target.txtNameVideoList = null;
    target.txtInfoVideoList = null;
    target.iconsItem = null;
  }
}
