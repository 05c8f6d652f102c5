/*
 * Connects MenuActivity to its layout. bind fetches the required hueco_banner view into banner and
 * hooks btnNewDownload, btnYourDownloads and btnSettings to doNewDownload, doYourDownloads and
 * doSettings through debounced click listeners. findRequiredView fails at bind time if any of
 * these ids is missing, naming the field or method. unbind clears only the banner field and leaves
 * the listeners on the views.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hueco_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.hueco_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btnNewDownload, "method 'doNewDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doNewDownload();
      }
    });
    view = finder.findRequiredView(source, R.id.btnYourDownloads, "method 'doYourDownloads'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doYourDownloads();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSettings, "method 'doSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSettings();
      }
    });
  }

  @Override public void unbind(T target) {
    target.banner = null;
  }
}
