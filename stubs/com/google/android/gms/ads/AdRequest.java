/*
 * Stand-in for the ad service's request (com.google.android.gms.ads, not served by the package
 * registries). It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * The library's Builder also takes keywords and test devices; this one only builds an empty
     * request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
