/*
 * Keeps one interstitial ad for the whole app. The first getInstance builds it with the
 * application context and starts its only load, and the listener turns the outcome into two flags
 * that callers poll before they call show. Nothing here clears the flags or loads again, so loaded
 * stays true once it is set.
 */
package com.dorbeRix.free.adv.clases;

import android.content.Context;

import com.dorbeRix.free.MainActivity;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.InterstitialAd;
import com.ucweb.union.ads.UnionAd;

/**
 * The interstitial that all screens share. The first getInstance starts loading it; the listener
 * then records whether it loaded or failed.
 */
public class AdStatusChecker {

    private static AdStatusChecker instance;

    private final InterstitialAd interstitialAd;
    // Polled from MainActivity's background task, so both are volatile.
    private volatile boolean loaded;
    private volatile boolean failed;

    /**
     * Synchronized so that two threads asking at once don't build two ads and start two loads.
     */
    public static synchronized AdStatusChecker getInstance(Context context) {
        if (instance == null) {
            // The application context lives as long as the process, so the static instance holds
            // on to no screen.
            instance = new AdStatusChecker(context.getApplicationContext());
        }
        return instance;
    }

    private AdStatusChecker(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened(UnionAd unionAd) {
            }

            @Override
            public void onAdLoaded(UnionAd unionAd) {
                loaded = true;
            }

            @Override
            public void onAdError(UnionAd unionAd, AdError adError) {
                failed = true;
            }

            @Override
            public void onAdClosed(UnionAd unionAd) {
            }

            @Override
            public void onAdClicked(UnionAd unionAd) {
            }
        });
        // The publisher id is read once, here; later changes to it don't reach this ad.
        interstitialAd.loadAd(AdRequest.newBuilder().pub(MainActivity.adPublisherId).build());
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasFailed() {
        return failed;
    }

    public void show() {
        interstitialAd.show();
    }
}
