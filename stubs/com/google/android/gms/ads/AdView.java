// Stand-in for the ads SDK's banner (see MobileAds): a plain grey block with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener m_listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFB0B0B0);
        setTextColor(0xFF000000);
    }

    public void setAdSize(AdSize size) {
        setWidth(size.getWidthInPixels(getContext()));
        setHeight(size.getHeightInPixels(getContext()));
    }

    /**
     * The unit id is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    /**
     * No request is sent, and the outcome follows MobileAds.loadFails. Unlike the SDK, the posted
     * task throws if no listener was set.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            if (MobileAds.loadFails(getContext())) {
                m_listener.onAdFailedToLoad(new LoadAdError());
            } else {
                m_listener.onAdLoaded();
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
