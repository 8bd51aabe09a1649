// Stand-in for the ads SDK (see MobileAds).
package com.google.android.gms.ads.rewarded;

/**
 * This interface has neither getAmount nor getType, both of which the SDK's RewardItem provides.
 */
public interface RewardItem {
}
