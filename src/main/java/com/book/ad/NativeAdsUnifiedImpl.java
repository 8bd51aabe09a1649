package com.book.ad;

/** The native ad in the page's placeholder. No native ad is loaded, so there is nothing to hide. */
public class NativeAdsUnifiedImpl {

    /** code tells why: 1 no network, 2 ads removed, 4 timer stopped. */
    public void hideView(int code) {
    }
}
