/*
 * Stand-in for the ad service's interstitial (com.google.android.gms.ads, not served by the
 * package registries). It serves no ad: isLoaded() stays false and no listener is called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped; the library's class throws IllegalStateException if it is set twice or is
     * missing when loadAd is called.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Asks for an ad; the stand-in has none to give. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing; the library's class shows a loaded ad full-screen.
     */
    public void show() {
    }
}
