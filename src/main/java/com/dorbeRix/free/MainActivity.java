/*
 * Launch screen. On create it stores a default download folder in shared preferences and creates
 * that folder on external storage. It then connects to Tapjoy, shows ads according to the static
 * provider arrays in AdConfig, and loads a Union interstitial that shows itself as soon as it
 * loads. When the first ad provider is admob, AdLoadTask blocks the screen with a progress dialog
 * until AdStatusChecker reports loaded or failed, or for five seconds when offline. Start opens
 * MenuActivity and finishes this screen, and back shows an interstitial and an exit prompt. The
 * static interstitialShown flag is shared with the other screens, which read and flip it.
 */
package com.dorbeRix.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.dorbeRix.free.adv.AdConfig;
import com.dorbeRix.free.adv.clases.AdStatusChecker;
import com.dorbeRix.free.adv.clases.ClaseAnuncios;
import com.tapjoy.TapjoyConnect;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.InterstitialAd;
import com.ucweb.union.ads.UnionAd;

import java.io.File;

public class MainActivity extends ClaseAnuncios {

    ProgressDialog progress;

    @Bind(R.id.hueco_banner) LinearLayout banner;

    /**
     * Shared between screens. MenuActivity and ResultBusqActivity show an interstitial when this
     * is true and then set it false; when it is false they set it true. Their back handlers set it
     * false.
     */
    public static boolean interstitialShown=true;
    public static String adPublisherId = "YOUR_UNION_PUB_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        //Preferencias
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        String pathToSave= prefs.getString("pathToSave",null);

        //Default location for downloads
        File outputFile= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/MP3Downloader");

        // Only a missing value is replaced, so a folder chosen later in settings survives
        // restarts; commit writes synchronously.
        if(pathToSave==null){
            prefs.edit().putString("pathToSave",outputFile.getAbsolutePath()).commit();
        }

        // mkdir creates only the last folder level, and its boolean result is not checked.
        if(!outputFile.exists()){
            outputFile.mkdir();
        }

        // Connect to Tapjoy with the app id and secret key
        TapjoyConnect.requestTapjoyConnect(this.getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

        // A null array becomes a one-element array holding an empty string, so element 0 can still
        // be read and matches no provider name.
        if(AdConfig.adProviders != null){
            if(AdConfig.adProviders[0].equalsIgnoreCase("admob") )
                new AdLoadTask().execute();
        } else {
            AdConfig.adProviders = new String[]{""};
        }

        // Same rule for banners: a null array becomes a one-element array holding an empty string
        // instead of showing a banner.
        if ( AdConfig.bannerProviders != null ) {
           showBanner(banner);
        }else{
            AdConfig.bannerProviders = new String[]{""};
        }
        // Reset on each creation, so the next screen that checks the flag shows an interstitial.
        interstitialShown = true;

        loadInterstitialAd(this);

    }

    /**
     * finish removes this screen from the back stack. MenuActivity's back handler therefore starts
     * a new MainActivity instead of returning to this one.
     */
    @OnClick(R.id.btnStart)
    public void doStart(){
        Intent for_menu= new Intent(MainActivity.this,MenuActivity.class);
        startActivity(for_menu);
        finish();
    }

    // Waits, behind a progress dialog, until the ads have loaded or failed
    public class AdLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs off the UI thread. When online it polls the AdStatusChecker singleton in a busy
         * loop with no timeout until the ad reports loaded or failed. When offline it only sleeps
         * 5000 ms, so the dialog stays up for five seconds.
         */
        @Override
        protected Void doInBackground(Void... unused) {

            if (isOnline(MainActivity.this)) {
                while (!AdStatusChecker.getInstance(MainActivity.this).isLoaded() && !AdStatusChecker.getInstance(MainActivity.this).hasFailed()) {
                }
            }else{
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Returns true only for an active network that is both available and connected. With no
         * active network, getActiveNetworkInfo returns null and the result is false.
         */
        private boolean isOnline(Activity act) {
            ConnectivityManager cm = (ConnectivityManager)
                    act.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Void unused) {
            dismissLoading(unused);
        }

        /**
         * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so the
         * screen stays blocked until dismissLoading closes this same progress field.
         */
        @Override
        protected void onPreExecute() {
            AdStatusChecker.getInstance(MainActivity.this);
            progress = new ProgressDialog(MainActivity.this);
            progress.setIndeterminate(true);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            super.onPreExecute();
        }
        /**
         * Called from onPostExecute on the UI thread after the background wait ends; it closes the
         * dialog opened in onPreExecute.
         */
        protected void dismissLoading(Void unused) {
            progress.dismiss();
            super.onPostExecute(unused);
        }
    }

    /**
     * Requests an interstitial and shows the exit prompt together. Only Yes finishes the activity;
     * No just closes the prompt.
     */
    @Override
    public void onBackPressed() {
       showInterstitial(this);
        showExitDialog();
    }

    private void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        MainActivity.this.finish();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Each call builds a request with adPublisherId and loads a new interstitial tied to this
     * activity; the activity parameter is not used. onAdLoaded shows the ad immediately and
     * ignores any exception from show. Errors, opens, closes and clicks do nothing.
     */
    public void loadInterstitialAd(final Activity activity) {

        final AdRequest request = AdRequest.newBuilder().pub(adPublisherId).build();
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened(UnionAd unionAd) {
            }
            @Override
            public void onAdLoaded(UnionAd unionAd) {
                try{
                    interstitialAd.show();
                }catch(Exception e){

                }

            }
            @Override
            public void onAdError(UnionAd unionAd, AdError adError) {
            }
            @Override
            public void onAdClosed(UnionAd unionAd) {

            }
            @Override
            public void onAdClicked(UnionAd unionAd) {

            }
        });

        interstitialAd.loadAd(request);
    }

}
