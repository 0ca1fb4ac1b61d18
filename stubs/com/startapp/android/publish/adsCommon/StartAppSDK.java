// Stands in for StartApp's SDK set-up (an ad service, not rebuilt here): keeps the app id that
// its ads and banners are filled for.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static String appId = "";

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    /** Why a load is refused, or null when it fills: an unknown app id ("0", "null" or none). */
    public static String refusal() {
        return appId.matches("0|null|") ? "No fill for app id " + appId : null;
    }
}
