/*
 * Wires DescargarActivity's views and buttons to it, looking up each view by id in the given
 * source. Seven views go into fields: the player, the title and artist fields with their two
 * spinners, the options panel and the banner container. Six buttons get click listeners that call
 * the activity's handlers for the options toggle, search, settings, home, download and swapping
 * the fields. When a view is missing or has the wrong type, findRequiredView and castView report
 * the quoted name, such as "field 'edtTitle'". unbind clears only the seven fields, and the click
 * listeners stay on their views.
 */
package com.dorbeRix.free;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.youtube.player.YouTubePlayerView;

public class DescargarActivity$$ViewBinder<T extends DescargarActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ytPlayer, "field 'ytPlayer'");
        target.ytPlayer = finder.castView(view, R.id.ytPlayer, "field 'ytPlayer'");
        view = finder.findRequiredView(source, R.id.edtTitle, "field 'edtTitle'");
        target.edtTitle = finder.castView(view, R.id.edtTitle, "field 'edtTitle'");
        view = finder.findRequiredView(source, R.id.edtArtist, "field 'edtArtist'");
        target.edtArtist = finder.castView(view, R.id.edtArtist, "field 'edtArtist'");
        view = finder.findRequiredView(source, R.id.pbTitle, "field 'pbTitle'");
        target.pbTitle = finder.castView(view, R.id.pbTitle, "field 'pbTitle'");
        view = finder.findRequiredView(source, R.id.pbArtist, "field 'pbArtist'");
        target.pbArtist = finder.castView(view, R.id.pbArtist, "field 'pbArtist'");
        // The id frOptionsDescargar fills the field frOptions, just as hueco_banner fills banner.
        view = finder.findRequiredView(source, R.id.frOptionsDescargar, "field 'frOptions'");
        target.frOptions = finder.castView(view, R.id.frOptionsDescargar, "field 'frOptions'");
        view = finder.findRequiredView(source, R.id.hueco_banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.hueco_banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.btnOptionsDescargar, "method 'doOptions'");
        // Each DebouncingOnClickListener passes doClick to the target. ButterKnife's debouncing
        // drops further clicks until its re-enable step runs on the main thread, so one tap runs a
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.doOptions();
          }
        });
        view = finder.findRequiredView(source, R.id.btnOptionsSearchDescargar, "method 'doSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.doSearch();
          }
        });
        view = finder.findRequiredView(source, R.id.btnOptionsSettingsDescargar, "method 'doSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.doSettings();
          }
        });
        view = finder.findRequiredView(source, R.id.btnOptionsHomeDescargar, "method 'doHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.doHome();
          }
        });
        // The click leads to doDownloadMP3, which acts only once the song lookup has finished and
        // the title is not empty.
        view = finder.findRequiredView(source, R.id.btnDownloadMP3, "method 'doDownloadMP3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.doDownloadMP3();
          }
        });
        view = finder.findRequiredView(source, R.id.btnReverseFields, "method 'doReverseFields'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.doReverseFields();
          }
        });
      }

  @Override public void unbind(T target) {
    target.ytPlayer = null;
    target.edtTitle = null;
    target.edtArtist = null;
    target.pbTitle = null;
    target.pbArtist = null;
    target.frOptions = null;
    target.banner = null;
  }
}
