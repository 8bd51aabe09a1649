// Stand-in for the ads SDK's rewarded ad (see MobileAds): the load reports on the main thread, and
// showing the ad grants its reward, once: an ad that was shown grants nothing again.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    /**
     * The unit id and request are ignored.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.loadFails(context)) {
                callback.onAdFailedToLoad(new LoadAdError());
            } else {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    private boolean shown;

    /**
     * Grants the reward at once, with no full-screen ad and no watching; repeated calls are
     * ignored.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) return;
        shown = true;
        listener.onUserEarnedReward(new RewardItem() {});
    }
}
