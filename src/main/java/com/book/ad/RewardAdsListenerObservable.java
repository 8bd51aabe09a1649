/*
 * Passes each dialog button press to every subscribed listener, in subscription order, through one
 * shared instance. The copy-on-write list lets a listener subscribe or remove itself during a
 * dispatch without breaking the loop; such a change applies from the next dispatch.
 */
package com.book.ad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes RewardAdsDialog's choices on to every subscribed listener. */
public class RewardAdsListenerObservable implements RewardAdsDialog.RewardAdsListener {

    private static final RewardAdsListenerObservable s_instance = new RewardAdsListenerObservable();

    private final List<RewardAdsDialog.RewardAdsListener> m_listeners = new CopyOnWriteArrayList<>();

    public static RewardAdsListenerObservable getInstance() {
        return s_instance;
    }

    /**
     * Adding the same listener twice makes it receive each event twice.
     */
    public void subscribe(RewardAdsDialog.RewardAdsListener listener) {
        m_listeners.add(listener);
    }

    public void remove(RewardAdsDialog.RewardAdsListener listener) {
        m_listeners.remove(listener);
    }

    @Override
    public void selectShowRewardAds() {
        for (RewardAdsDialog.RewardAdsListener listener : m_listeners) {
            listener.selectShowRewardAds();
        }
    }

    @Override
    public void selectCancelRewardAdsDialog() {
        for (RewardAdsDialog.RewardAdsListener listener : m_listeners) {
            listener.selectCancelRewardAdsDialog();
        }
    }
}
