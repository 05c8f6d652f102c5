/*
 * Binds ResultBusqActivity's views. bind casts the frOptionsResultBusq panel, the rcvListVideos
 * list and the hueco_banner view into their fields. It then attaches debounced click listeners:
 * the options button toggles the panel through doOptions, and the panel's search, settings and
 * home buttons call doSearch, doSettings and doHome. Each lookup goes through findRequiredView, so
 * a layout missing any of these ids fails at bind time with a message naming the field or method.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ResultBusqActivity$$ViewBinder<T extends ResultBusqActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frOptionsResultBusq, "field 'frOptions'");
    target.frOptions = finder.castView(view, R.id.frOptionsResultBusq, "field 'frOptions'");
    view = finder.findRequiredView(source, R.id.rcvListVideos, "field 'rcvListVideos'");
    target.rcvListVideos = finder.castView(view, R.id.rcvListVideos, "field 'rcvListVideos'");
    view = finder.findRequiredView(source, R.id.hueco_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.hueco_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btnOptionsResultBusq, "method 'doOptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doOptions();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOptionsSearchResultBusq, "method 'doSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOptionsSettingsResultBusq, "method 'doSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOptionsHomeResultBusq, "method 'doHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doHome();
      }
    });
  }

  /**
   * Clears the three view fields so the activity no longer holds those views; the click listeners
   * stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.frOptions = null;
    target.rcvListVideos = null;
    target.banner = null;
  }
}
