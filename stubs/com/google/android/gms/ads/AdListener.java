/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads, not served by the package
 * registries). The stand-in InterstitialAd never calls it.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the library's class also has onAdClosed, onAdFailedToLoad and
 * others.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
