/*
 * Shows the other-app prompt only when the stored start count is a multiple of three; its open
 * button starts a view intent for the app's URL resource.
 */
package com.book.appad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.book.R;

/** The dialog for the maker's other app. */
public final class AppAdService {

    /** The dialog shows on every third start. */
    private static final int START_INTERVAL = 3;

    public static void showDialog(final Activity activity) {
        // A count of 0 also passes: counts 0, 3 and 6 show the dialog, while 1, 2 and 4 return
        // early. AppAdStorage.init must have run before this.
        if (AppAdStorage.getInstance().getStartCount() % START_INTERVAL != 0) {
            return;
        }
        String name = activity.getString(R.string.other_app_name);
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(activity.getString(R.string.app_ad_message, name))
                .setPositiveButton(R.string.app_ad_open, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.other_app_url)))))
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }
}
