/*
 * Drives the launcher, the menu, the rating prompt and the ad slots through Robolectric. Screens
 * starts each activity the way the app would and runs the main looper. Each test begins with fresh
 * activities and its own ShadowDialog record. Tests that swap AdConfig's static provider arrays
 * put them back in finally, so the change cannot reach later tests. MainActivity.interstitialShown
 * is static, so its value carries from one started screen to the next within a test.
 */
package com.dorbeRix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.dorbeRix.free.adv.AdConfig;
import com.dorbeRix.free.adv.actividad.ActividadDialogStars;
import com.dorbeRix.free.adv.clases.AdStatusChecker;
import com.ucweb.union.ads.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Jobs 1 (launch), 2 (menu), 3 (rate dialog) and 10 (ads). */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndMenuTest {

    @Test
    public void launchSetsUpWaitsForTheAdsAndOpensTheMenu() {
        MainActivity main = Screens.start(MainActivity.class, null);
        // The wait may be over already when the ads failed before, but it was shown.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        // Runs the looper, with background work going on meanwhile, until the wait dialog closes;
        // idleUntil fails the test if that takes about 20 s.
        Screens.idleUntil(() -> !loading.isShowing());

        // With no folder saved before, launch stores the MP3Downloader folder under external
        // storage as pathToSave and creates it on disk as a directory.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MP3Downloader";
        assertEquals(folder, PreferenceManager.getDefaultSharedPreferences(main).getString("pathToSave", null));
        assertTrue(new File(folder).isDirectory());

        // Tapping Start starts MenuActivity and finishes the launcher; Screens.next then builds
        // the menu from the intent the launcher started.
        Screens.tap(main, R.id.btnStart);
        assertTrue(Screens.next(main) instanceof MenuActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchKeepsAFolderChosenBefore() {
        // Saved through the application context before launch; this is the same default
        // preferences file MainActivity reads, so launch must leave the value untouched.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("pathToSave", "/sdcard/Music").commit();
        MainActivity main = Screens.launch();
        assertEquals("/sdcard/Music", PreferenceManager.getDefaultSharedPreferences(main).getString("pathToSave", null));
    }

    @Test
    public void launchWaitsForNothingWhenTheFirstProviderIsNotAdmob() {
        // AdConfig.adProviders is a static array read when MainActivity starts; restoring it in
        // finally keeps the swapped order from reaching other tests.
        String[] providers = AdConfig.adProviders;
        AdConfig.adProviders = new String[]{"union", "admob"};
        try {
            Screens.start(MainActivity.class, null);
            // ShadowDialog keeps every dialog of this test, so null means no dialog was ever
            // shown, not even the Loading wait.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            AdConfig.adProviders = providers;
        }
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = Screens.launch();
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Exit?", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the question and the launcher keeps running; idle() runs
        // the work the click posted before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(main.isFinishing());

        // A second back asks again, and this time the positive button finishes the launcher.
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        // Each Screens.next consumes the intent it builds from, so after every tap the queue holds
        // only the screen that tap started.
        MenuActivity menu = Screens.start(MenuActivity.class, null);
        Screens.tap(menu, R.id.btnNewDownload);
        assertTrue(Screens.next(menu) instanceof BusquedaActivity);
        Screens.tap(menu, R.id.btnYourDownloads);
        assertTrue(Screens.next(menu) instanceof YourDownloadsActivity);
        Screens.tap(menu, R.id.btnSettings);
        // Settings opens as a dialog over the menu rather than as a new screen, so it is found
        // through ShadowDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        menu.onBackPressed();
        assertTrue(Screens.next(menu) instanceof MainActivity);
    }

    @Test
    public void aStoreInstallAsksToRateOnce() {
        MenuActivity menu = Screens.start(MenuActivity.class, null);
        // Marks the app as installed from the Play Store; with that, Settings opens the rating
        // screen instead of the settings dialog, and a later tap goes to its own screen with no
        // second prompt.
        menu.getPackageManager().setInstallerPackageName(menu.getPackageName(), "com.android.vending");
        Screens.tap(menu, R.id.btnSettings);
        assertTrue(Screens.next(menu) instanceof ActividadDialogStars);
        assertNull(ShadowDialog.getLatestDialog());
        Screens.tap(menu, R.id.btnNewDownload);
        assertTrue(Screens.next(menu) instanceof BusquedaActivity);
    }

    @Test
    public void rateDialogOpensTheStorePageOrCloses() {
        ActividadDialogStars rate = Screens.start(ActividadDialogStars.class, null);
        Screens.tap(rate, R.id.btnRate);
        // Rate starts an ACTION_VIEW intent for the app's market page and closes the prompt; No
        // thanks below only closes it and starts nothing.
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dorbeRix.free", store.getDataString());
        assertTrue(rate.isFinishing());

        ActividadDialogStars later = Screens.start(ActividadDialogStars.class, null);
        Screens.tap(later, R.id.btnNoThanks);
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void adsFillTheBannerSlotsAndTheInterstitialAlternates() {
        MainActivity main = Screens.launch();
        LinearLayout slot = main.findViewById(R.id.hueco_banner);
        // InterstitialAd.loadAd always answers with AdError.NO_FILL, so the shared AdStatusChecker
        // ends up failed and not loaded, while the banner view still fills the slot.
        assertTrue(slot.getChildAt(0) instanceof BannerAdView);
        AdStatusChecker checker = AdStatusChecker.getInstance(main);
        assertTrue(checker.hasFailed());
        assertFalse(checker.isLoaded());

        // Launch arms the shared interstitial; each screen after it offers it on every other visit.
        assertTrue(MainActivity.interstitialShown);
        // Each screen started flips the static flag: false after the menu, true again after the
        // search screen.
        Screens.start(MenuActivity.class, null);
        assertFalse(MainActivity.interstitialShown);
        Screens.start(BusquedaActivity.class, null);
        assertTrue(MainActivity.interstitialShown);

        String[] banners = AdConfig.bannerProviders;
        // A banner provider list holding only an empty name leaves the slot with no child, so no
        // banner view is added.
        AdConfig.bannerProviders = new String[]{""};
        try {
            MenuActivity menu = Screens.start(MenuActivity.class, null);
            assertEquals(0, ((LinearLayout) menu.findViewById(R.id.hueco_banner)).getChildCount());
        } finally {
            AdConfig.bannerProviders = banners;
        }
    }
}
