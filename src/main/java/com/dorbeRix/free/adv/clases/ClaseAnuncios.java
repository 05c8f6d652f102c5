/*
 * Gives every screen that extends it a banner in a layout slot of its choosing, and a way to show
 * the app-wide interstitial kept by AdStatusChecker.
 */
package com.dorbeRix.free.adv.clases;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dorbeRix.free.MainActivity;
import com.dorbeRix.free.adv.AdConfig;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.BannerAdView;

/**
 * Base of every screen: puts the banner in the screen's slot and offers the shared interstitial.
 */
public class ClaseAnuncios extends Activity {

    /** Puts the configured provider's banner into the slot. bannerProviders of "" shows none. */
    public void showBanner(LinearLayout slot) {
        // The null check comes first, so a missing list also shows no banner; only the first
        // provider is looked at.
        if (AdConfig.bannerProviders == null || AdConfig.bannerProviders[0].equals("")) {
            return;
        }
        BannerAdView bannerAdView = new BannerAdView(this);
        slot.addView(bannerAdView);
        bannerAdView.loadAd(AdRequest.newBuilder().pub(MainActivity.adPublisherId).build());
    }

    public void loadBanner(LinearLayout slot) {
        showBanner(slot);
    }

    /** Shows the shared interstitial, when it has loaded. */
    public void showInterstitial(Activity activity) {
        // If this is the first getInstance call, it only starts the load, so no ad shows this
        // time.
        AdStatusChecker checker = AdStatusChecker.getInstance(activity);
        if (checker.isLoaded()) {
            checker.show();
        }
    }
}
