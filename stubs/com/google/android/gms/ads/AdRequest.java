// Stands in for AdMob's ad request (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {
    /** AdMob's "no fill" error code, given when an ad unit id is refused. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** A network refuses an unknown id: "0" (the offline default), "null" (a missing key) or none. */
    static boolean fills(String adUnitId) {
        return !adUnitId.matches("0|null|");
    }
}
