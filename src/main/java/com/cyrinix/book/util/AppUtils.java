/*
 * Holds one static helper that starts a view intent on the privacy policy address read from the
 * app's string resources.
 */
package com.cyrinix.book.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyrinix.book.R;

public final class AppUtils {

    /** Opens the privacy policy's address in the browser. */
    public static void openPrivatePolicyLink(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
