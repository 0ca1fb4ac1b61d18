// Stands in for Facebook Audience Network's interstitial (an ad service, not rebuilt here): it
// fills when its placement id is a real one, and a shown ad is dismissed at once, as when the
// user closes it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main looper, as the SDK does. */
    public void loadAd() {
        main.post(() -> {
            AdError error = AdError.forPlacement(placementId);
            loaded = error == null;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, error);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Uses the ad up; it reports its dismissal on the main looper. */
    public void show() {
        loaded = false;
        Log.i("Facebook", "interstitial shown: " + placementId);
        main.post(() -> listener.onInterstitialDismissed(this));
    }
}
