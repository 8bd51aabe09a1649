/*
 * Wraps the "settings" preferences file with typed getters and setters; every call opens the file
 * through the application instance, and every write uses apply. Besides plain values it works out
 * three states: whether ads are off (bought off, or inside a rewarded window), the starting
 * chapter on a first run, and whether the rate prompt is due.
 */
package com.cyrinix.book;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrinix.book.ad.AdMode;
import com.cyrinix.book.resource.BookResource;

/**
 * The reader's settings and position, kept in the application's SharedPreferences.
 */
public class SettingsManager {

    /** How long a rewarded ad removes the ads. */
    private static final long AD_DISABLE_PERIOD = 24 * 60 * 60 * 1000L;

    /** The starts after which the rate prompt shows. */
    private static final int EVALUATION_START_COUNT = 3;

    private static SettingsManager s_instance;

    /**
     * Created lazily under the class lock; it keeps no state of its own, because every call reads
     * the preferences again.
     */
    public static synchronized SettingsManager getInstance() {
        if (s_instance == null) {
            s_instance = new SettingsManager();
        }
        return s_instance;
    }

    private SharedPreferences prefs() {
        return LibraryApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    /** The saved chapter, or the first content chapter on a first start. */
    public int getChapterIndex() {
        int id = prefs().getInt("chapter_index", -1);
        // -1 marks that no chapter is saved, and the next content chapter after -1 is the first
        // one. The catalog must therefore hold at least one content chapter.
        return id >= 0 ? id : BookResource.getInstance().getNextContentChapterResource(-1).m_id;
    }

    public void setChapterIndex(int id) { edit().putInt("chapter_index", id).apply(); }

    public int getPageIndex() { return prefs().getInt("page_index", 0); }

    public void setPageIndex(int index) { edit().putInt("page_index", index).apply(); }

    public boolean isNight() { return prefs().getBoolean("night", false); }

    public void setNight(boolean night) { edit().putBoolean("night", night).apply(); }

    public boolean isStayScreen() { return prefs().getBoolean("stay_screen", false); }

    public void setStayScreen(boolean stay) { edit().putBoolean("stay_screen", stay).apply(); }

    public int getTextColor() { return prefs().getInt("text_color", 0xFF000000); }

    public void setTextColor(int color) { edit().putInt("text_color", color).apply(); }

    public int getBackgroundColor() { return prefs().getInt("background_color", 0xFFFFF8E1); }

    public void setBackgroundColor(int color) { edit().putInt("background_color", color).apply(); }

    /** False once the ads are bought off. */
    public boolean isShowAdvertising() { return prefs().getBoolean("show_advertising", true); }

    public void setShowAdvertising(boolean show) { edit().putBoolean("show_advertising", show).apply(); }

    /** A rewarded ad removes the ads for a while. */
    public void setAdvertisingDisableTime() {
        // Stores the moment the window ends, which is now plus 86,400,000 ms, rather than the
        // moment it started.
        edit().putLong("advertising_disable_time", System.currentTimeMillis() + AD_DISABLE_PERIOD).apply();
    }

    /** The ads are bought off, or removed for a while after a rewarded ad. */
    public boolean isNoAdvertising() {
        // If the ads are bought off, this is true at any time. Otherwise it is true until the
        // stored end time; the default end of 0 never keeps the ads off.
        return !isShowAdvertising() || System.currentTimeMillis() < prefs().getLong("advertising_disable_time", 0);
    }

    public boolean isShowAdvertisingMenu() { return !isNoAdvertising(); }

    /**
     * The stored name must match an AdMode constant, or valueOf throws IllegalArgumentException;
     * with nothing stored, the mode is DEFAULT.
     */
    public AdMode getAdMode() { return AdMode.valueOf(prefs().getString("ad_mode", AdMode.DEFAULT.name())); }

    public boolean isLastShowAd() { return prefs().getBoolean("last_show_ad", false); }

    public void setLastShowAd(boolean show) { edit().putBoolean("last_show_ad", show).apply(); }

    public int getNonPersonalizedAds() { return prefs().getInt("non_personalized_ads", 0); }

    public void setNonPersonalizedAds(int value) { edit().putInt("non_personalized_ads", value).apply(); }

    /**
     * Shares the start_count key with the rate prompt check below; this counter is separate from
     * the one AppAdStorage keeps.
     */
    public void incStartAppCount() { edit().putInt("start_count", prefs().getInt("start_count", 0) + 1).apply(); }

    /** After a few starts, until the user rates the app or declines. */
    public boolean isShowEvaluationDialog() {
        // For example, the prompt becomes due at count 3 and stays due until
        // setShowEvaluationDialog(false) is called.
        return prefs().getBoolean("show_evaluation", true) && prefs().getInt("start_count", 0) >= EVALUATION_START_COUNT;
    }

    public void setShowEvaluationDialog(boolean show) { edit().putBoolean("show_evaluation", show).apply(); }
}
