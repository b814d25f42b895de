// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MainActivity calls.
package com.google.android.gms.ads;

/** Receives the stand-in InterstitialAd's events; the app overrides what it needs. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
