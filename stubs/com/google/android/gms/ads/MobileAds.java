// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, plain
// placeholder ads. Loads report on the main thread: they fail without a network or when a test
// sets failLoadsForTest.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** For tests only: make every ad load fail. */
    public static boolean failLoadsForTest;

    public static boolean loadFails(Context context) {
        // A missing active network counts as a failed load.
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return failLoadsForTest || network == null || !network.isConnected();
    }

    /**
     * Completes at once on the caller's thread, unlike the SDK, which reports later.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
