/*
 * Stand-in for the AdMob banner view (com.google.android.gms.ads), which is not served here. It
 * keeps the size and unit id it is given, requests nothing and shows no ad: an empty view.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
