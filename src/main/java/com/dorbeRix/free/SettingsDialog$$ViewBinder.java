/*
 * Wires a SettingsDialog to its inflated layout. bind looks up each required view in source, casts
 * one frame and four image views into the target's fields, and attaches click listeners that
 * forward button taps to the target's handler methods. unbind clears only the view fields, so the
 * click listeners stay on the views. bind must run after the layout exists, because
 * findRequiredView throws for any id the layout lacks.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsDialog$$ViewBinder<T extends SettingsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string is passed twice only to name the field in the error raised when the
    // view is missing or has the wrong type.
    target.frQuality = finder.castView(finder.findRequiredView(source, R.id.frQuality, "field 'frQuality'"), R.id.frQuality, "field 'frQuality'");
    target.imgMarcado64 = finder.castView(finder.findRequiredView(source, R.id.imgMarcado64, "field 'imgMarcado64'"), R.id.imgMarcado64, "field 'imgMarcado64'");
    target.imgMarcado96 = finder.castView(finder.findRequiredView(source, R.id.imgMarcado96, "field 'imgMarcado96'"), R.id.imgMarcado96, "field 'imgMarcado96'");
    target.imgMarcado128 = finder.castView(finder.findRequiredView(source, R.id.imgMarcado128, "field 'imgMarcado128'"), R.id.imgMarcado128, "field 'imgMarcado128'");
    target.imgMarcado256 = finder.castView(finder.findRequiredView(source, R.id.imgMarcado256, "field 'imgMarcado256'"), R.id.imgMarcado256, "field 'imgMarcado256'");
    ((View) finder.findRequiredView(source, R.id.btnDownloadLocation, "method 'doDownloadLocation'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doDownloadLocation();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnAudioQuality, "method 'doAudioQuality'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doAudioQuality();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnOkSettings, "method 'doOk'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doOk();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnMarcado64, "method 'marcado64'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.marcado64();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnMarcado96, "method 'marcado96'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.marcado96();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnMarcado128, "method 'marcado128'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.marcado128();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnMarcado256, "method 'marcado256'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.marcado256();
      }
    });
  }

  /**
   * Nulls the view fields so the dialog stops holding the views. The click listeners set in bind
   * are not removed.
   */
  @Override public void unbind(T target) {
    target.frQuality = null;
    target.imgMarcado64 = null;
    target.imgMarcado96 = null;
    target.imgMarcado128 = null;
    target.imgMarcado256 = null;
  }
}
