// Stand-in for the Google Mobile Ads banner size: the banner's height in dp (the width is the screen's).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 dp here, with the width ignored; the real method derives the height from the
        // width.
        return new AdSize(50);
    }
}
