// Stands in for StartApp's interstitial (an ad service, not rebuilt here): it fills when
// StartAppSDK was given a real app id, and a shown ad is hidden at once, as when the user closes it.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context) {}

    public static void disableSplash() {}

    /** Answers later on the main looper, as the SDK does. */
    public void loadAd(AdEventListener listener) {
        main.post(() -> {
            errorMessage = StartAppSDK.refusal();
            ready = errorMessage == null;
            if (ready) listener.onReceiveAd(this);
            else listener.onFailedToReceiveAd(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Uses the ad up; it reports its hiding on the main looper. */
    public void showAd(AdDisplayListener listener) {
        ready = false;
        Log.i("StartApp", "interstitial shown");
        main.post(() -> listener.adHidden(this));
    }
}
