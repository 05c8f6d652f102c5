/*
 * Binds the downloads screen. It fills the target's list, options-panel and banner fields from
 * source by id, and hooks four option buttons to doOptions, doSearch, doSettings and doHome
 * through debouncing click listeners. Every lookup is required, so the activity's layout must
 * contain all seven ids. unbind clears the three view fields but leaves the listeners on the
 * views.
 */
package com.dorbeRix.free;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YourDownloadsActivity$$ViewBinder<T extends YourDownloadsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The layout id rcvListVideosDownloads fills the field rcvListVideos. Because the names
    // differ, the id and the field name are given separately.
    target.rcvListVideos = finder.castView(finder.findRequiredView(source, R.id.rcvListVideosDownloads, "field 'rcvListVideos'"), R.id.rcvListVideosDownloads, "field 'rcvListVideos'");
    target.frOptions = finder.castView(finder.findRequiredView(source, R.id.frOptionsYourDownloads, "field 'frOptions'"), R.id.frOptionsYourDownloads, "field 'frOptions'");
    target.banner = finder.castView(finder.findRequiredView(source, R.id.hueco_banner, "field 'banner'"), R.id.hueco_banner, "field 'banner'");
    ((View) finder.findRequiredView(source, R.id.btnOptionsYourDownloads, "method 'doOptions'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doOptions();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnOptionsSearchYourDownloads, "method 'doSearch'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doSearch();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnOptionsSettingsYourDownloads, "method 'doSettings'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doSettings();
      }
    });
    ((View) finder.findRequiredView(source, R.id.btnOptionsHomeYourDownloads, "method 'doHome'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doHome();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rcvListVideos = null;
    target.frOptions = null;
    target.banner = null;
  }
}
