/*
 * Stand-in for the UC Union ads SDK (com.ucweb.union.ads): the banner view. With no ads to serve,
 * it stays empty.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View implements UnionAd {

    public BannerAdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }

    /** Empty, it takes no room on the screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
