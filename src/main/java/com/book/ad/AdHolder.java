/*
 * Owns one adaptive banner for an activity and the ad request used to fill it. initAD creates the
 * banner once, connects its load callbacks to the given listener, lets the listener place it, then
 * loads it with the cached request. rebuildRequest refreshes that request after the
 * non-personalized setting changes. The other methods pass visibility and lifecycle calls on to
 * the banner, and do nothing before it exists.
 */
package com.book.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.book.util.ScreenUtil;
import com.cyrinix.book.SettingsManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/** The reading screen's banner and its request. */
public class AdHolder {

    private final Activity m_activity;
    private AdView m_adView;
    /**
     * Built on the first initAD and reused by later loads, so a changed non-personalized setting
     * takes effect only after rebuildRequest.
     */
    private AdRequest m_request;

    AdHolder(Activity activity) {
        m_activity = activity;
    }

    /** Builds the request again, with the non-personalized setting as it is now. */
    public void rebuildRequest() {
        Bundle extras = new Bundle();
        // Only the value 1 adds the npa extra; any other value leaves the bundle empty, and the
        // request stays personalized.
        if (SettingsManager.getInstance().getNonPersonalizedAds() == 1) {
            extras.putString("npa", "1");
        }
        m_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /** Hands the banner to the listener and loads an ad into it. */
    public void initAD(final AdHolderListener listener) {
        // The banner is created once per holder; later calls reuse it and only replace the
        // listener and reload.
        if (m_adView == null) {
            m_adView = new AdView(m_activity);
            m_adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(m_activity,
                    ScreenUtil.getInstance().getScreenWidthDp()));
            m_adView.setAdUnitId("");
        }
        m_adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad();
            }
        });
        // Called on every initAD with the same banner instance, not only when the banner is
        // created.
        listener.addView(m_adView);
        if (m_request == null) {
            rebuildRequest();
        }
        m_adView.loadAd(m_request);
    }

    public void showAdView() {
        if (m_adView != null) m_adView.setVisibility(View.VISIBLE);
    }

    public void hideAdView() {
        if (m_adView != null) m_adView.setVisibility(View.GONE);
    }

    public void resumeAd() {
        if (m_adView != null) m_adView.resume();
    }

    public void pauseAd() {
        if (m_adView != null) m_adView.pause();
    }

    public void destroyAd() {
        if (m_adView != null) m_adView.destroy();
    }
}
