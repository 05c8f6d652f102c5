/*
 * Wires the rate dialog's Rate and No thanks buttons to doRate and doNoThanks when
 * ButterKnife.bind runs on the screen.
 */
package com.dorbeRix.free.adv.actividad;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbeRix.free.R;

/**
 * Binds the two buttons of the rate dialog to their methods.
 */
public class ActividadDialogStars$$ViewBinder<T extends ActividadDialogStars> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout lacks the id, and the
    // debouncing listener drops taps that follow too quickly.
    view = finder.findRequiredView(source, R.id.btnRate, "method 'doRate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doRate();
      }
    });
    view = finder.findRequiredView(source, R.id.btnNoThanks, "method 'doNoThanks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doNoThanks();
      }
    });
  }

  /**
   * Nothing to release, since bind stores no views in the target.
   */
  @Override public void unbind(T target) {
  }
}
