/*
 * Takes a typed query and opens ResultBusqActivity with it under the extra "busq", from either the
 * keyboard's search action or the search button. Both paths reject an empty field with an error;
 * otherwise they hide the keyboard, start the results screen and finish this one. The screen also
 * loads a banner and alternates an interstitial through a static flag kept on MainActivity. Back
 * returns to MenuActivity, and onResume and onPause report app activation to the Facebook app
 * events logger.
 */
package com.dorbeRix.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.dorbeRix.free.adv.clases.ClaseAnuncios;

public class BusquedaActivity extends ClaseAnuncios {

    @Bind(R.id.edtSearch) EditText edtSearch;
    @Bind(R.id.hueco_banner) LinearLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueda);
        ButterKnife.bind(this);

        // The banner view is bound above by ButterKnife.bind, so it must run before this call.
        loadBanner(banner);
        // The interstitial is shown on every other visit
        if (MainActivity.interstitialShown) {
            showInterstitial(this);
            // Clearing the flag after showing means the next visit skips the interstitial and sets
            // the flag back to true.
            MainActivity.interstitialShown = false;
        } else {
            MainActivity.interstitialShown = true;
        }

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is handled; other actions return false, leaving their
                // default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only a zero-length field is refused; a query made only of spaces is still
                    // sent.
                    if (edtSearch.getText().length() != 0) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        Intent search = new Intent(getApplicationContext(), ResultBusqActivity.class);
                        // v is edtSearch itself, so this sends the same text doSearch would.
                        search.putExtra("busq", v.getText().toString());
                        startActivity(search);
                        // finish closes this screen so it is not left on the back stack under the
                        // results.
                        finish();
                    } else edtSearch.setError("Cannot be empty");
                    // The action counts as handled even when the field was empty, so it is
                    // consumed either way.
                    handled = true;
                }
                return handled;
            }
        });
    }

    @OnClick(R.id.btnBusquedaSearch)
    public void doSearch() {
        // Same check and steps as the keyboard path, so both ways of searching behave alike.
        if (edtSearch.getText().length() != 0) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);

            Intent search = new Intent(getApplicationContext(), ResultBusqActivity.class);
            search.putExtra("busq", edtSearch.getText().toString());
            startActivity(search);
            finish();
        } else edtSearch.setError("Cannot be empty");

    }

    @Override
    public void onBackPressed() {
        // Resetting the flag on back means the next visit here sets it without showing the
        // interstitial.
        MainActivity.interstitialShown = false;
        // Back starts MenuActivity explicitly and finishes, rather than returning to whatever
        // screen lies below.
        Intent i = new Intent(this, MenuActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activateApp in onResume, so each foreground period is reported as it starts
        // and ends.
        AppEventsLogger.deactivateApp(this);
    }

}
