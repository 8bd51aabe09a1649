// Stand-in for the ads SDK (see MobileAds).
package com.google.android.gms.ads;

/**
 * Only two of the SDK's callbacks exist, with no onAdClosed or onAdOpened.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
