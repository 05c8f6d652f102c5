/*
 * Menu screen. It shows a banner, uses the shared MainActivity.interstitialShown flag to decide
 * whether to show an interstitial, and routes three buttons to the search screen, the downloads
 * list and a settings dialog. On a Play Store build installed from the Play Store, the first tap
 * on any of the three buttons opens the rating screen instead, guarded by the primeraV preference.
 * In settings, the directory chooser result overwrites the pathToSave preference. Back opens a new
 * MainActivity.
 */
package com.dorbeRix.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.dorbeRix.free.adv.AdConfig;
import com.dorbeRix.free.adv.actividad.ActividadDialogStars;
import com.dorbeRix.free.adv.clases.ClaseAnuncios;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

public class MenuActivity extends ClaseAnuncios {

    SharedPreferences prefs;

    @Bind(R.id.hueco_banner) LinearLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);

        showBanner(banner);
        // Toggles the shared flag: a true value is consumed by showing an interstitial and stored
        // as false, while a false value is set true for the next screen. For example, MainActivity
        // sets it true, so opening the menu shows one and leaves it false.
        if ( MainActivity.interstitialShown){
            showInterstitial(this);
            MainActivity.interstitialShown=false;
        }
        else
            MainActivity.interstitialShown=true;
    }

    public void showRateDialog(){
        Intent for_rate = new Intent(MenuActivity.this,ActividadDialogStars.class);
        startActivity(for_rate);
    }

    @OnClick(R.id.btnNewDownload)
    public void doNewDownload(){
        // The rating screen replaces the action only once. It needs playStoreBuild set, primeraV
        // still true (the default when absent) and an installer package of com.android.vending. A
        // null installer skips it. Writing false before opening it makes the next tap proceed
        // normally.
        if(AdConfig.playStoreBuild && prefs.getBoolean("primeraV",true) && getPackageManager().getInstallerPackageName(getPackageName())!=null && getPackageManager().getInstallerPackageName(getPackageName()).equals("com.android.vending")) {
            prefs.edit().putBoolean("primeraV", false).commit();
            showRateDialog();
        }else{
            Intent for_downloading= new Intent(MenuActivity.this,BusquedaActivity.class);
            startActivity(for_downloading);
            finish();
        }
    }

    @OnClick(R.id.btnYourDownloads)
    public void doYourDownloads(){
        // Same one-time rating check as doNewDownload, sharing the primeraV preference, so the
        // rating screen appears at most once across all three buttons.
        if(AdConfig.playStoreBuild && prefs.getBoolean("primeraV",true) && getPackageManager().getInstallerPackageName(getPackageName())!=null && getPackageManager().getInstallerPackageName(getPackageName()).equals("com.android.vending")) {
            prefs.edit().putBoolean("primeraV", false).commit();
            showRateDialog();
        }else{
            Intent for_yourDownloads= new Intent(MenuActivity.this,YourDownloadsActivity.class);
            for_yourDownloads.putExtra("busq","Adele");
            startActivity(for_yourDownloads);
            finish();
        }
    }

    @OnClick(R.id.btnSettings)
    public void doSettings(){
        if(AdConfig.playStoreBuild && prefs.getBoolean("primeraV",true) && getPackageManager().getInstallerPackageName(getPackageName())!=null && getPackageManager().getInstallerPackageName(getPackageName()).equals("com.android.vending")) {
            prefs.edit().putBoolean("primeraV", false).commit();
            showRateDialog();
        }else{
            // The listener runs when the dialog's download-location option is picked. The chooser
            // starts at the external storage root, proposes a folder named MP3Downloader, and uses
            // request code 1, which onActivityResult checks.
            SettingsDialog settingsDialog= new SettingsDialog(this,R.style.UserDialog2);
            settingsDialog.setListener(new SettingsDialog.DownloadLocationListener() {
                @Override
                public void onDownloadLocationClick() {
                    final Intent chooserIntent = new Intent(MenuActivity.this, DirectoryChooserActivity.class);
                    chooserIntent.putExtra("initial_directory",
                            Environment.getExternalStorageDirectory().getAbsolutePath());
                    chooserIntent.putExtra("directory_name", "MP3Downloader");
                    startActivityForResult(chooserIntent, 1);
                }
            });
            settingsDialog.show();
        }
    }
    /**
     * Only request 1 with a selected directory replaces pathToSave; a cancelled chooser leaves the
     * stored path unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
                SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
                prefs.edit().putString("pathToSave",data.getStringExtra("selected_dir")).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        MainActivity.interstitialShown=false;
        // MainActivity finished itself when it opened this menu, so back starts a fresh instance
        // rather than returning to one.
        Intent for_main= new Intent(MenuActivity.this,MainActivity.class);
        startActivity(for_main);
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
        AppEventsLogger.deactivateApp(this);
    }
}
