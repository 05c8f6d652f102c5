/*
 * Wires MainActivity to its layout after setContentView. bind looks up the required hueco_banner
 * view, casts it into the banner field, and gives btnStart a debounced click listener that calls
 * doStart. unbind clears the banner field.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hueco_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.hueco_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btnStart, "method 'doStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doStart();
      }
    });
  }

  @Override public void unbind(T target) {
    target.banner = null;
  }
}
