/*
 * Shows the rate dialog layout, binds its buttons through the generated view binder, and closes
 * itself after either choice.
 */
package com.dorbeRix.free.adv.actividad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbeRix.free.R;

/**
 * Asks the user to rate the app. Rate opens the app's store page; No thanks closes the dialog.
 */
public class ActividadDialogStars extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_stars);
        // Must follow setContentView, because binding looks the buttons up in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnRate)
    public void doRate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        // Finishing right after starting the store keeps the dialog from showing again when the
        // user comes back.
        finish();
    }

    @OnClick(R.id.btnNoThanks)
    public void doNoThanks() {
        finish();
    }
}
