/*
 * Looks up the progress bar and the banner container by id in the given source and stores them in
 * the activity's fields. If a view is missing or has the wrong type, findRequiredView and castView
 * report the quoted field name. unbind clears both fields.
 */
package com.dorbeRix.free;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class DescargandoActivity$$ViewBinder<T extends DescargandoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pbDownloading, "field 'pbDownloading'");
        target.pbDownloading = finder.castView(view, R.id.pbDownloading, "field 'pbDownloading'");
        view = finder.findRequiredView(source, R.id.hueco_banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.hueco_banner, "field 'banner'");
    }

    @Override public void unbind(T target) {
        target.pbDownloading = null;
        target.banner = null;
    }
}
