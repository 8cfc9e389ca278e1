package com.google.android.gms.ads.formats;

/**
 * Plain stand-in for AdMob's native ad (an ad service, not rebuilt): no ad is ever made.
 */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
