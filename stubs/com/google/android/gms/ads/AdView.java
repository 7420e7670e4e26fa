// Stand-in for the Google Mobile Ads banner view, which is not served here: an empty view that
// marks where the banner goes and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        // Converts dp to pixels, e.g. 50 dp at density 2 gives 100 px.
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    /**
     * Loads nothing and never calls back, unlike the real view, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
