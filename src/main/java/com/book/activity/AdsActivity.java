/*
 * Adds advertising, consent, in-app purchase and rewarded-ad handling on top of the reading
 * screen. onCreate starts the consent check and, when ads are on, builds the ad holder and
 * billing, then subscribes to the end of book loading; the first time loading ends in the process,
 * the start is counted, a rating or app-ad dialog may appear, and the spinner goes away. checkAD,
 * showAD and hideAD keep the banner container in step with the settings; showAD starts loading
 * lazily through initAD, whose listener shows the banner on success or hides it and retries later
 * on failure. A purchase or an earned reward turns ads off through SettingsManager, and the static
 * flags are shared by every instance in the process.
 */
package com.book.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.cyrinix.book.Constants;
import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.activity.ReadActivity;
import com.cyrinix.book.ad.AdMode;
import com.cyrinix.book.ad.BookWidgetAdListener;
import com.cyrinix.book.listener.EndLoadingObservable;
import com.book.R;
import com.book.ad.AdHolder;
import com.book.ad.AdHolderCreator;
import com.book.ad.AdHolderListener;
import com.book.ad.NativeAdsUnifiedImpl;
import com.book.ad.RewardAdsDialog;
import com.book.ad.RewardAdsListenerObservable;
import com.book.appad.AppAdService;
import com.book.appad.AppAdStorage;
import com.book.dialog.EvaluationDialog;
import com.book.util.AppUtil;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract; concrete reading activities extend it and receive billing callbacks and reward-dialog
 * choices through the two interfaces.
 */
public abstract class AdsActivity extends ReadActivity implements BillingProcessor.IBillingHandler,
        RewardAdsDialog.RewardAdsListener {

    private static final String TAG = AdsActivity.class.getSimpleName();

    /**
     * Static, so the first-load work in endLoadingObserver runs once per process rather than once
     * per activity; it is cleared on the first end of loading.
     */
    public static boolean firstLoad = true;

    /**
     * Static gate for the app-ad dialog: it is cleared when the rating dialog is shown instead,
     * and after the first load in every case.
     */
    public static boolean showAdDialog = true;

    /**
     * 应用内购买帮助类
     */
    private BillingProcessor mBillingProcessor;

    /**
     * Assigned in the constructor, so it is set before any lifecycle method reads it.
     */
    protected SettingsManager settings;

    /**
     * 去广告是否可以购买
     */
    private boolean readyToPurchase = false;

    /**
     * Stays null when advertising was off at onCreate, so its users check for null.
     */
    private AdHolder adHolder;

    private ConsentInformation consentInformation;

    /**
     * 是否初始化广告
     */
    private boolean initAd = false;


    /**
     * 计时器任务
     */
    private TimerTask mTimerTask;
    /**
     * 计时器
     */
    private Timer mTimer;
    /**
     * 开始计时
     */
    boolean startTimer = false;

    private long lastTimerUpdate = 0;

    /**
     * Every use checks this for null before touching the view.
     */
    NativeAdsUnifiedImpl nativeAdsUnified;

    /**
     * Set once the book widget has been told to refresh after an ad load, so later loads don't
     * request another refresh.
     */
    private boolean updateByLoadingAd = false;

    private BookWidgetAdListener mBookWidgetAdListener;

    /**
     * True only between a rewarded ad loading and being shown; showReward clears it before
     * showing, so each loaded ad is shown once.
     */
    private AtomicBoolean isLoaded = new AtomicBoolean(false);

    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    public AdsActivity() {
        super();
        settings = SettingsManager.getInstance();
    }

    /**
     * Unsubscribes itself before doing anything else, so it fires at most once per activity, then
     * moves the UI work onto the UI thread.
     */
    private EndLoadingObservable.EndLoadingObserver endLoadingObserver = new EndLoadingObservable.EndLoadingObserver() {
        @Override
        public void onEndLoading() {
            disposeEndLoadingObserver();
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the Runnable because the activity can start finishing
                    // between the post and the run.
                    if (isFinishing()) return;
                    if (firstLoad) {
                        firstLoad = false;
                        settings.incStartAppCount();
                        AppAdStorage.getInstance().incStartCount();
                        // With a network and a rating due, the rating dialog takes the app-ad
                        // dialog's place: showAdDialog is cleared first, so the check below skips
                        // it.
                        if (AppUtil.isNetworkAvailable(AdsActivity.this) &&
                                settings.isShowEvaluationDialog()) {
                            showAdDialog = false;
                            EvaluationDialog.showEvaluationDialog(getFragmentManager());
                        }
                        if (showAdDialog) {
                            AppAdService.showDialog(AdsActivity.this);
                        }
                        // Cleared either way, so no later activity in this process shows the
                        // app-ad dialog.
                        showAdDialog = false;
                    }
                    hideLoadingUI();
                }
            });
        }
    };

    /**
     * Reached from both onEndLoading and onDestroy, so it can run twice; on the second run the
     * field is already null.
     */
    private void disposeEndLoadingObserver() {
        EndLoadingObservable.getInstance().dispose(endLoadingObserver);
        endLoadingObserver = null;
    }

    /**
     * Hides the banner when offline or when ads are off, and always removes the loading spinner.
     */
    private void hideLoadingUI() {
        if (!AppUtil.isNetworkAvailable(this) ||
                !settings.isShowAdvertising()) {
            hideAD(1);
        }
        progressView.setVisibility(View.GONE);
    }

    private RelativeLayout adContainer;

    private View progressView;

    private FrameLayout adPlaceholder;

    private RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consent is checked first so the Mobile Ads SDK can start as early as possible.
        checkConsent();
        adContainer = findViewById(R.id.adContainer);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // AdHolderCreator must create the holder before getAdHolder below fetches it; both steps
        // run only while advertising is on.
        if (settings.isShowAdvertising()) {
            AdHolderCreator.createAdHolder(this);
        }
        if (settings.isShowAdvertising()) {
            mBillingProcessor = new BillingProcessor(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY", this);
            mBillingProcessor.initialize();
            adHolder = AdHolderCreator.getAdHolder(this);
        }
        progressView = findViewById(R.id.progressView);
        // Subscribed here and released in onEndLoading or onDestroy.
        EndLoadingObservable.getInstance().subscribe(endLoadingObserver);
        checkAD();
        // When offline at start, the banner is hidden at once instead of waiting for a load
        // failure.
        if (!AppUtil.isNetworkAvailable(this)) {
            if (adHolder != null) {
                hideAD(1);
            }
        }

        initBookWidgetAdListener();
        // Starts with the native ad hidden and no timer running.
        hideNativeAdAndStopTimer();
    }

    /**
     * Asks the User Messaging Platform for fresh consent info; on success it shows a consent form
     * if one is required, then initializes the SDK once consent allows ads. Request failures are
     * only logged.
     */
    private void checkConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        Log.d(TAG, "Start requestConsentInfoUpdate");
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    Log.d(TAG, "Got Success info update listener");
                    Log.d(TAG, "Start loadAndShowConsentFormIfRequired");
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // A form error is only logged; ads still start if the consent
                                // already held allows them.
                                if (loadAndShowError != null) {
                                    Log.w(
                                            TAG,
                                            String.format(
                                                    "%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            });
                },
                requestConsentError -> Log.w(
                        TAG,
                        String.format(
                                "%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage())));

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Consent from an earlier session can allow ads right away, so the SDK may be
            // initialized here and again from the callback above.
            initializeMobileAdsSdk();
        }
    }

    /**
     * Any Throwable from the SDK is swallowed, so a failed start leaves ads unloaded without
     * ending the activity; the completion listener does nothing.
     */
    private void initializeMobileAdsSdk() {
        try {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(
                    this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
        } catch (Throwable ignored) {

        }
    }

    /**
     * Google AdMob
     */
    protected void checkRequestLocationInEeaOrUnknown() {
        // Uses the older consent library to learn whether the user is in the EEA or at an unknown
        // location, stores that as 1 or 0 in the non-personalized-ads setting, then rebuilds the
        // ad request. The rebuild happens even when the update fails.
        if (!AppUtil.isNetworkAvailable(this)) {
            return;
        }
        if (settings.isNoAdvertising()) {
            return;
        }
        com.google.ads.consent.ConsentInformation.getInstance(this).requestConsentInfoUpdate(Constants.PUBLISHER_IDS,
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        boolean requestLocationInEeaOrUnknown = com.google.ads.consent.ConsentInformation.getInstance(
                                AdsActivity.this).isRequestLocationInEeaOrUnknown();
                        int value = requestLocationInEeaOrUnknown ? 1 : 0;
                        // Written only when it changed, e.g. a stored 0 and a location in the EEA
                        // gives a new value of 1.
                        if (value != settings.getNonPersonalizedAds()) {
                            settings.setNonPersonalizedAds(value);
                        }
                        rebuildAdRequest();
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String reason) {
                        rebuildAdRequest();
                    }
                });
    }

    /**
     * Hides the native ad and stops the timer, then has the holder rebuild its request and reload
     * through initAD; without a holder only the first step runs.
     */
    protected void rebuildAdRequest() {
        hideNativeAdAndStopTimer();
        if (adHolder != null) {
            adHolder.rebuildRequest();
            initAD();
        }
    }

    /**
     * Posts to the UI thread and checks nativeAdsUnified again there, because it can change before
     * the Runnable runs.
     */
    final void hideNativeAdView(final int code) {
        if (isFinishing()) return;
        if (nativeAdsUnified != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (nativeAdsUnified != null)
                        nativeAdsUnified.hideView(code);
                }
            });
        }
    }

    /**
     * 隐藏原生广告并停止计时
     */
    private void hideNativeAdAndStopTimer() {
        // The view can be hidden up to three times with different codes; code 4 applies whenever a
        // native ad exists.
        if (nativeAdsUnified != null) {
            if (settings.isNoAdvertising()) {
                hideNativeAdView(2);
            }
            if (!AppUtil.isNetworkAvailable(this)) {
                hideNativeAdView(1);
            }
            hideNativeAdView(4);
        }
        stopTimer();
    }

    /**
     * Shows the reward dialog in its loading state and requests a rewarded ad. On load it stores
     * the ad and calls showReward again, which now takes the show branch; on failure it shows the
     * empty-reward dialog. Nothing happens while ads are off.
     */
    private void loadReward() {
        if (!settings.isShowAdvertising()) return;
        showRewardAdsDialog(true);
        RewardedAd.load(this, "", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                // Set before showReward runs so that its isLoaded check passes.
                isLoaded.set(true);
                AdsActivity.this.rewardedAd = rewardedAd;
                RewardAdsDialog.hideDialog();
                showReward();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                isLoaded.set(false);
                RewardAdsDialog.hideDialog();
                showEmptyRewardDialog();
            }
        });
    }

    final void checkAndUpdateNativeAd() {
        if (!settings.isShowAdvertising())
            return;
    }

    /**
     * 停止计时
     */
    final void stopTimer() {
        // Cleared first so the flag is false even if the cancel steps throw. With no timer running
        // the fields are null, the first call throws, and the catch ends the method.
        startTimer = false;
        try {
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            mTimerTask = null;
        } catch (Exception e) {

        }
    }

    private void initBookWidgetAdListener() {
        mBookWidgetAdListener = new BookWidgetAdListener() {
            @Override
            public void onRefresh() {
                // Skips the refresh when finishing or when there is no ad view, and checks again
                // on the UI thread.
                if (isFinishing() || isNullAdView())
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isNullAdView())
                            return;
                        settings.isShowAdvertising();
                    }
                });
            }
        };
    }

    protected BookWidgetAdListener getBookWidgetAdListener() {
        return mBookWidgetAdListener;
    }

    /**
     * True when ads are off or no holder exists.
     */
    private boolean isNullAdView() {
        if (!settings.isShowAdvertising()) {
            return true;
        }
        return adHolder == null;
    }

    /**
     * Any completed purchase turns ads off in settings, updates the no-ads button and hides the
     * banner.
     */
    @Override
    public void onProductPurchased(String s, PurchaseInfo purchaseInfo) {
        // 购买成功
        settings.setShowAdvertising(false);
        updateNoAdButton();
        hideAD(2);
    }

    /**
     * With no owned products ads are shown. Owning the no-ads product turns them off and stops the
     * scan; any other list falls back to showAD.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        // 验证购买是否成功
        if (mBillingProcessor == null
                || mBillingProcessor.listOwnedProducts() == null
                || mBillingProcessor.listOwnedProducts().isEmpty()) {
            showAD();
            return;
        }
        boolean isShowAD = true;
        for (String s : mBillingProcessor.listOwnedProducts()) {
            if (s.equals("no_ads.flip_romana")) {
                isShowAD = false;
                // isShowAD is false at this point, so advertising is switched off.
                settings.setShowAdvertising(isShowAD);
                hideAD(2);
                updateNoAdButton();
                break;
            }
        }
        if (isShowAD) {
            showAD();
        }
    }

    /**
     * A billing error falls back to showing ads.
     */
    @Override
    public void onBillingError(int i, Throwable throwable) {
        showAD();
    }

    @Override
    public void onBillingInitialized() {
        // onPurchaseNoAdClick ignores clicks until this flag is set.
        readyToPurchase = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDayNightMode();
    }

    private void updateDayNightMode() {
        if (settings.isNoAdvertising()) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAds();
    }

    /**
     * On every resume, re-syncs the no-ads button and the banner with the settings, then resumes
     * the holder.
     */
    protected void resumeAds() {
        updateDayNightMode();
        updateNoAdButton();
        checkAD();
        if (adHolder != null) {
            adHolder.resumeAd();
        }
    }

    @Override
    protected void onPause() {
        // The holder is paused only while ads are on; the timer is stopped before the superclass
        // pause.
        if (settings.isShowAdvertising()) {
            if (adHolder != null) {
                adHolder.pauseAd();
            }
        }
        stopTimer();
        super.onPause();
    }

    /**
     * Releases billing, destroys the holder, clears AdHolderCreator, and removes every
     * EndLoadingObservable subscriber, not only this activity's.
     */
    @Override
    protected void onDestroy() {
        stopTimer();
        RewardAdsDialog.hideDialog();
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
        }
        mBillingProcessor = null;
        if (settings.isShowAdvertising()) {
            if (adHolder != null) {
                adHolder.destroyAd();
            }
        }
        AdHolderCreator.clear();
        disposeEndLoadingObserver();
        EndLoadingObservable.getInstance().disposeAll();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onNoAdClick() {
        // In MODE4 the no-ads button offers a rewarded ad instead of the purchase.
        if (settings.getAdMode() == AdMode.MODE4) {
            showRewardAdsDialog(false);
        } else {
            onPurchaseNoAdClick();
        }
    }

    /**
     * Refreshes the ad state first, then does nothing if ads are already off or billing has not
     * initialized; exceptions from the purchase call are swallowed.
     */
    protected void onPurchaseNoAdClick() {
        checkAD();
        if (settings.isNoAdvertising()) {
            return;
        }
        if (!readyToPurchase)
            return;
        try {
            mBillingProcessor.purchase(this, "no_ads.flip_romana");
        } catch (Exception e) {
        }
    }

    /**
     * 检查广告显示状态
     */
    protected void checkAD() {
        // Shows or hides the banner from the setting, then updates the no-ads button to match.
        if (settings.isShowAdvertising()) {
            showAD();
        } else {
            hideAD(2);
        }
        updateNoAdButton();
    }

    /**
     * 隐藏广告
     */
    public void hideAD(int code) {
        // The view work is posted to the UI thread so any thread can call this; finishing is
        // checked both before and after the post.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                updateNoAdButton();
                if (adHolder != null) {
                    adHolder.hideAdView();
                }
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示广告
     */
    public void showAD() {
        // Hides the banner when ads are off. On the first call with ads on it only starts loading
        // through initAD and returns; the holder's onAdLoaded then calls showAD again, and the
        // container is made visible.
        updateNoAdButton();
        if (!settings.isShowAdvertising()) {
            hideAD(2);
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (!settings.isNoAdvertising() && !isFinishing()) {
            if (!initAd) {
                initAD();
                return;
            }
            if (adContainer == null) {
                return;
            }
            // Exceptions while showing the view are swallowed, leaving the banner as it was.
            try {
                adContainer.setVisibility(View.VISIBLE);
                adHolder.showAdView();
            } catch (Exception e) {
            }
        } else {
            // Reached when isNoAdvertising is true while isShowAdvertising is also true; only the
            // container is hidden.
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    public void showReward() {
        if (rewardedAd != null && isLoaded.get()) {
            // An ad shows once: the next request loads a new one.
            isLoaded.set(false);
            // The reward callback records the disable time and hides the banner.
            rewardedAd.show(this, rewardItem -> {
                settings.setAdvertisingDisableTime();
                hideAD(2);
            });
        } else {
            // No ad is ready, so one is loaded; the load callback calls back here to show it.
            loadReward();
        }
    }

    private void showRewardAdsDialog(boolean isLoading) {
        RewardAdsDialog.show(getFragmentManager(), isLoading);
    }

    private void showEmptyRewardDialog() {
        RewardAdsDialog.showEmptyReward(getFragmentManager());
    }

    /**
     * With ads off, hides both the container and the placeholder. Otherwise adHolderInitAD runs on
     * the main thread, posted there when called from another thread.
     */
    protected void initAD() {
        if (settings.isNoAdvertising()) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            if (adPlaceholder != null) {
                adPlaceholder.setVisibility(View.GONE);
            }
            return;
        }
        if (adHolder == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adHolderInitAD();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adHolderInitAD();
                }
            });
        }

    }

    /**
     * initAd is set after the listener is registered, so later showAD calls show the view instead
     * of starting another load.
     */
    private void adHolderInitAD() {
        adHolder.initAD(new AdHolderListener() {

            @Override
            public void onAdLoaded() {
                showAD();
                // The page refresh is skipped when the last session ended with an ad shown or when
                // a refresh was already requested.
                if (settings.isLastShowAd()) return;
                if (updateByLoadingAd) return;
                updatePageByAd();
            }

            @Override
            public void onAdFailedToLoad() {
                // If the last session ended with an ad shown, the page is still refreshed once
                // before the flag is cleared.
                if (settings.isLastShowAd()) {
                    if (!updateByLoadingAd) {
                        updatePageByAd();
                    }
                }
                settings.setLastShowAd(false);
                if (adContainer == null) return;
                hideAD(3);
                // A retry is scheduled only while a network is available.
                if (AppUtil.isNetworkAvailable(AdsActivity.this)) {
                    onAdReLoad();
                }
            }

            @Override
            public void addView(View view) {
                // Adds only into an empty container, so repeated loads never stack views.
                if (adContainer != null
                        && adContainer.getChildCount() <= 0) {
                    adContainer.addView(view);
                }
            }
        });
        initAd = true;
    }

    /**
     * 广告重新加载
     */
    private void onAdReLoad() {
        // Retries initAD after 50000 ms (50 seconds) on the container's handler; it does nothing
        // when ads are off or the activity is finishing.
        if (!settings.isShowAdvertising() || isFinishing())
            return;
        if (adContainer != null) {
            adContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || adContainer == null)
                        return;
                    initAD();
                }
            }, 50000);
        }
    }

    /**
     * 加载广告后触发刷新
     */
    private void updatePageByAd() {
        // With ads off it just hides the container; otherwise, after 300 ms, it tells the book
        // widget to update because of the ad and records this in updateByLoadingAd.
        if (!settings.isShowAdvertising()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || LibraryApplication.getInstance().getBookWidget() == null)
                    return;
                LibraryApplication.getInstance().getBookWidget().setUpdateByAd(true);
                updateByLoadingAd = true;
            }
        }, 300);
    }

    @Override
    protected void refreshDayNight() {
        super.refreshDayNight();
        if (!settings.isShowAdvertising())
            return;
        checkAndUpdateNativeAd();
        // The banner background follows night mode, using the dark or light menu color.
        adContainer.setBackgroundResource(settings.isNight() ?
                R.color.menu_background_dark : R.color.menu_background_light);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed in onStart and removed in onStop, so reward-dialog choices reach only a
        // started activity.
        RewardAdsListenerObservable.getInstance().subscribe(this);
    }

    @Override
    public void onStop() {
        RewardAdsListenerObservable.getInstance().remove(this);
        super.onStop();
    }

    @Override
    public void selectShowRewardAds() {
        showReward();
    }

    /**
     * Cancelling the reward dialog needs no action here.
     */
    @Override
    public void selectCancelRewardAdsDialog() {

    }

}
