// Stand-in for Google's older consent SDK, which no registry here serves: the user is not in the
// EEA, and no consent has been collected.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static final ConsentInformation s_instance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return s_instance;
    }

    /**
     * Reports UNKNOWN at once, with no network request as the SDK makes.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
