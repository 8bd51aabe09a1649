/*
 * Drives the reader through Robolectric to check when the banner shows, how a purchase, an owned
 * product or a rewarded ad turns ads off, and when the rate and other-app dialogs appear. Test
 * hooks on MobileAds and BillingProcessor force failed loads, allowed purchases or owned products.
 * Preferences seeded before start set the start counts and the ad mode.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends ReaderTestBase {

    private int adVisibility() {
        return activity.findViewById(R.id.adContainer).getVisibility();
    }

    /**
     * Returns null when no fragment has that tag, so a test can assert that a dialog never showed.
     */
    private AlertDialog fragmentDialog(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /**
     * Accepts only String or Integer values, because anything else fails the cast; commit writes
     * synchronously, so the value is stored before the activity reads it.
     */
    private void setPreference(String file, String key, Object value) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(file, 0).edit();
        if (value instanceof String) editor.putString(key, (String) value);
        else editor.putInt(key, (Integer) value);
        editor.commit();
    }

    @Test
    public void theBannerShowsOnlyWithANetworkAndALoadedAd() {
        start();
        assertEquals(View.VISIBLE, adVisibility());
        View banner = ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0);
        assertTrue(banner instanceof AdView && banner.getVisibility() == View.VISIBLE);
        // Both a failed ad load and a missing network must hide the whole container, not only the
        // banner.
        MobileAds.failLoadsForTest = true;
        restart();
        assertEquals(View.GONE, adVisibility());
        MobileAds.failLoadsForTest = false;
        // A null active network stands for being offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        restart();
        assertEquals(View.GONE, adVisibility());
    }

    @Test
    public void onlyAPurchaseOrAnOwnedProductRemovesTheAdsForGood() {
        start();
        // This first click comes before purchases are allowed, so advertising stays on.
        click(R.id.tv_no_ad);
        assertTrue(settings.isShowAdvertising());
        assertEquals(View.VISIBLE, adVisibility());
        BillingProcessor.setPurchasesAllowedForTest(true);
        click(R.id.tv_no_ad);
        assertFalse(settings.isShowAdvertising());
        assertEquals(View.GONE, adVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_ad).getVisibility());

        // Ads are turned back on and billing is reset, so at the next start only the owned product
        // can turn them off.
        settings.setShowAdvertising(true);
        BillingProcessor.resetForTest();
        BillingProcessor.setOwnedForTest("no_ads.flip_romana");
        restart();
        assertFalse(settings.isShowAdvertising());
        assertEquals(View.GONE, adVisibility());
    }

    @Test
    public void aRewardedAdRemovesTheAdsForAWhileAndAFailedLoadSaysSo() {
        // Seeded before start so that the reader runs in that ad mode, in which the no-ad button
        // opens the reward dialog.
        setPreference("settings", "ad_mode", "MODE4");
        start();
        click(R.id.tv_no_ad);
        fragmentDialog("reward_ads").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.isNoAdvertising());
        // A reward hides ads for a while without clearing the show-advertising setting that a
        // purchase clears.
        assertTrue(settings.isShowAdvertising());
        assertEquals(View.GONE, adVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_ad).getVisibility());
        // With the stored disable time removed, asking for a reward straight from the activity
        // must set the flag again.
        context.getSharedPreferences("settings", 0).edit().remove("advertising_disable_time").commit();
        activity.selectShowRewardAds();
        idle();
        assertTrue(settings.isNoAdvertising());

        context.getSharedPreferences("settings", 0).edit().remove("advertising_disable_time").commit();
        // With loads failing, the dialog stays open and shows the empty-reward message instead of
        // granting the reward.
        MobileAds.failLoadsForTest = true;
        restart();
        click(R.id.tv_no_ad);
        fragmentDialog("reward_ads").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(settings.isNoAdvertising());
        assertEquals(context.getString(R.string.reward_empty),
                shadowOf(fragmentDialog("reward_ads")).getMessage().toString());
    }

    @Test
    public void theRatePromptShowsAfterEnoughStartsUntilTheUserRates() {
        // Seeding a start count of 2 makes this start show the rate prompt.
        setPreference("settings", "start_count", 2);
        start();
        fragmentDialog("evaluation").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted();
        assertEquals(context.getString(R.string.store_url, BuildConfig.APPLICATION_ID), store.getDataString());
        // Once the user has rated, a new start shows no prompt.
        restart();
        assertNull(fragmentDialog("evaluation"));
    }

    @Test
    public void theOtherAppDialogShowsAsTheStartCountDecides() {
        start();
        // With default preferences no other-app dialog shows; a count of 2 seeded in its own
        // preference file makes the next start show it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        setPreference("app_ad", "start_count", 2);
        restart();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.other_app_name), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(context.getString(R.string.other_app_url), nextStarted().getDataString());
    }
}
