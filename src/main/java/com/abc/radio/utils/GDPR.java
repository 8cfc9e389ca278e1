package com.abc.radio.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad requests that the station list's ad rows load with.
 */
public class GDPR {

    /**
     * Each call builds a new request with the builder's default settings.
     */
    public static AdRequest getAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }
}
