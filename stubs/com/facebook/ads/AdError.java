// Stands in for Facebook Audience Network's ad error (an ad service, not rebuilt here).
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** A network refuses an unknown id: "0" (the offline default), "null" (a missing key) or none. */
    static AdError forPlacement(String placementId) {
        return placementId.matches("0|null|") ? new AdError("No fill for placement " + placementId) : null;
    }
}
