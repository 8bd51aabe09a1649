/*
 * Callbacks that AdHolder passes on from the banner, and where the banner is placed.
 */
package com.book.ad;

import android.view.View;

public interface AdHolderListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    /** Places the banner in the screen's ad area. */
    void addView(View view);
}
