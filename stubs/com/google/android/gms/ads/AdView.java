// Stand-in for Google Mobile Ads' AdView: an empty view that takes a request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // With no ad to show, the size and the ad unit are not needed.
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Only logs; Google Mobile Ads' loadAd fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
        Log.d("AdView", "loadAd " + getId() + " (stand-in, no ad)");
    }
}
