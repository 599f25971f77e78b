// Stand-in for Google Mobile Ads' MobileAds: no ad service is reached; initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialize (stand-in, no ad service)");
        // Calls back synchronously; Google Mobile Ads calls back once initialised.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
