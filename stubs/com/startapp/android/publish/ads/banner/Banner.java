// Stands in for StartApp's banner (an ad service, not rebuilt here): a plain view that starts its
// load when it is made, and fills when StartAppSDK was given a real app id.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {
    public Banner(Context context, BannerListener listener) {
        super(context);
        setText("StartApp banner");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.refusal() == null) listener.onReceiveAd(this);
            else listener.onFailedToReceiveAd(this);
        });
    }
}
