/*
 * Stand-in for the UC Union ads SDK (com.ucweb.union.ads): what an ad tells the app.
 */
package com.ucweb.union.ads;

public interface AdListener {

    void onAdOpened(UnionAd unionAd);

    void onAdLoaded(UnionAd unionAd);

    void onAdError(UnionAd unionAd, AdError adError);

    void onAdClosed(UnionAd unionAd);

    void onAdClicked(UnionAd unionAd);
}
