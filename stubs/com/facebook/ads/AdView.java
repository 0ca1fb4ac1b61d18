// Stands in for Facebook Audience Network's banner (an ad service, not rebuilt here): a plain
// view that fills when its placement id is a real one.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setText("Facebook banner");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main looper, as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            AdError error = AdError.forPlacement(placementId);
            if (error == null) listener.onAdLoaded(this);
            else listener.onError(this, error);
        });
    }

    /** Drops the listener, so that a load still under way reaches no one. */
    public void destroy() {
        listener = null;
    }
}
