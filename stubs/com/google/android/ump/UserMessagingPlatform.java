// Stand-in for Google's User Messaging Platform (UMP), which no registry here serves: consent is
// given already, so no form is needed and ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentInformation.OnConsentFormDismissedListener listener) {
        // Dismisses at once with a null error, and no form is shown.
        listener.onConsentFormDismissed(null);
    }
}
