/*
 * Holds at most one AdHolder, tied to the activity that last called createAdHolder. getAdHolder
 * compares by identity and hands the holder only to that activity; clear drops both references.
 */
package com.book.ad;

import android.app.Activity;

/** Keeps the banner holder of the reading activity that is open. */
public final class AdHolderCreator {

    private static AdHolder s_adHolder;
    private static Activity s_activity;

    public static void createAdHolder(Activity activity) {
        s_activity = activity;
        s_adHolder = new AdHolder(activity);
    }

    /** The holder created for this activity, or null. */
    public static AdHolder getAdHolder(Activity activity) {
        return activity == s_activity ? s_adHolder : null;
    }

    public static void clear() {
        s_activity = null;
        s_adHolder = null;
    }
}
