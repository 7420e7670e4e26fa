/*
 * Builds banner ad views for two ad networks, sizes each to the screen width in
 * density-independent pixels taken from adWidth, and starts loading the ad before returning the
 * view for the caller to place in a layout.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

class Ads {
    static View loadGoogle(Context cntx, Activity ctx, String ad_id) {
        AdView mAdView = new AdView(cntx);
        mAdView.setAdUnitId(ad_id);
        mAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(cntx, adWidth(ctx)));
        mAdView.setContentDescription(cntx.getString(R.string.ad));
        mAdView.loadAd(new AdRequest.Builder().build());
        return mAdView;
    }

    static int adWidth(Activity ctx) {
        Display display = ctx.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts the width from pixels to dp: a 1080-pixel-wide display at density 3.0 gives
        // 360, and the cast drops any fraction.
        return (int) (outMetrics.widthPixels / outMetrics.density);
    }

    static View loadYandex(Context cntx, Activity ctx, String ad_id) {
        final BannerAdView mAdView = new BannerAdView(cntx);
        mAdView.setAdUnitId(ad_id);
        // The height is fixed at 50, and the width is the same dp value the other network's banner
        // gets.
        mAdView.setAdSize(com.yandex.mobile.ads.banner.AdSize.flexibleSize(adWidth(ctx), 50));
        mAdView.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
        return mAdView;
    }
}
