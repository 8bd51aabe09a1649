// Stand-in for the ads SDK (see MobileAds): a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int m_width, m_height;

    public AdSize(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 dp, while the SDK derives it from the screen.
        return new AdSize(width, 50);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(m_width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(m_height * context.getResources().getDisplayMetrics().density);
    }
}
