/*
 * Binds the search field and banner container of BusquedaActivity and makes the search button call
 * doSearch. The button's DebouncingOnClickListener drops taps that come in quick succession.
 * unbind nulls the two fields; the button's listener is left in place.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BusquedaActivity$$ViewBinder<T extends BusquedaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edtSearch, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.hueco_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.hueco_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btnBusquedaSearch, "method 'doSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.doSearch();
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtSearch = null;
    target.banner = null;
  }
}
