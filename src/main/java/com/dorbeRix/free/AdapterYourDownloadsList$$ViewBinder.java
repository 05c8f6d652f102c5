/*
 * Wires the info and share buttons found in the source view to doInfoSong and doShareSong on the
 * target. Each button gets a DebouncingOnClickListener, which drops a tap that comes in quick
 * succession after another.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AdapterYourDownloadsList$$ViewBinder<T extends AdapterYourDownloadsList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnInfoSong, "method 'doInfoSong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.doInfoSong();
      }
    });
    view = finder.findRequiredView(source, R.id.btnShareSong, "method 'doShareSong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.doShareSong();
      }
    });
  }

  /**
   * Nothing to clear: bind assigns no fields, only listeners, which stay on the views.
   */
  @Override public void unbind(T target) {
  }
}
