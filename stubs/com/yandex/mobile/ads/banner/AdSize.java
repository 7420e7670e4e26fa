// Stand-in for the Yandex Mobile Ads banner size: the banner's height in dp (the width is the screen's).
package com.yandex.mobile.ads.banner;

public final class AdSize {
    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /**
     * The width is dropped here; the real size keeps it.
     */
    public static AdSize flexibleSize(int width, int height) {
        return new AdSize(height);
    }
}
