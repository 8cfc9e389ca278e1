package com.google.android.gms.ads;

/**
 * Plain stand-in for AdMob's ad listener (an ad service, not rebuilt).
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
