// Stands in for AdMob's interstitial (an ad service, not rebuilt here): it fills when its ad unit
// id is a real one, and a shown ad is closed at once, as when the user closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main looper, as the SDK does. */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = AdRequest.fills(adUnitId);
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Uses the ad up; it reports its close on the main looper. */
    public void show() {
        loaded = false;
        Log.i("AdMob", "interstitial shown: " + adUnitId);
        main.post(listener::onAdClosed);
    }
}
