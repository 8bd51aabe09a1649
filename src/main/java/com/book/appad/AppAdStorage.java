/*
 * Keeps one counter in the private "app_ad" preferences file, behind a shared instance. init must
 * run before either accessor, because both read the preferences that init sets.
 */
package com.book.appad;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's start count, kept for the other-app dialog. */
public class AppAdStorage {

    private static final AppAdStorage s_instance = new AppAdStorage();

    private SharedPreferences m_prefs;

    public static AppAdStorage getInstance() {
        return s_instance;
    }

    public void init(Context context) {
        m_prefs = context.getSharedPreferences("app_ad", Context.MODE_PRIVATE);
    }

    public int getStartCount() {
        return m_prefs.getInt("start_count", 0);
    }

    public void incStartCount() {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following getStartCount already sees the new count.
        m_prefs.edit().putInt("start_count", getStartCount() + 1).apply();
    }
}
