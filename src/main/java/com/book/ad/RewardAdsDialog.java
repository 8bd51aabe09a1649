/*
 * Keeps at most one dialog open through a static reference: each show dismisses the previous
 * dialog, then creates a fresh fragment that carries its mode in its arguments. onCreateDialog
 * reads that mode to choose the message and the buttons. The ask mode's buttons call the shared
 * observable rather than a single listener.
 */
package com.book.ad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.book.R;

/**
 * The dialog of the rewarded ad that removes the ads for a while: loading, asking whether to watch
 * it, or telling that none is available. Its buttons reach the listeners through
 * RewardAdsListenerObservable.
 */
public class RewardAdsDialog extends DialogFragment {

    public interface RewardAdsListener {
        void selectShowRewardAds();

        void selectCancelRewardAdsDialog();
    }

    /**
     * Stored under the "mode" argument; any value other than loading or empty is built as the ask
     * dialog.
     */
    private static final int MODE_LOADING = 0, MODE_ASK = 1, MODE_EMPTY = 2;

    private static RewardAdsDialog s_dialog;

    public static void show(FragmentManager fm, boolean isLoading) {
        show(fm, isLoading ? MODE_LOADING : MODE_ASK);
    }

    public static void showEmptyReward(FragmentManager fm) {
        show(fm, MODE_EMPTY);
    }

    private static void show(FragmentManager fm, int mode) {
        hideDialog();
        s_dialog = new RewardAdsDialog();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        s_dialog.setArguments(args);
        s_dialog.show(fm, "reward_ads");
    }

    /** Dismisses the dialog unless its activity has let it go already. */
    public static void hideDialog() {
        // isAdded skips a fragment that is already removed; dismissAllowingStateLoss lets the
        // dismiss run even after the activity has saved its state.
        if (s_dialog != null && s_dialog.isAdded()) {
            s_dialog.dismissAllowingStateLoss();
        }
        // Cleared in every case, so a later show never touches a stale dialog.
        s_dialog = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        RewardAdsListenerObservable listeners = RewardAdsListenerObservable.getInstance();
        // Read from the arguments, so a fragment that the system recreates builds the same mode
        // again.
        int mode = getArguments().getInt("mode");
        if (mode == MODE_LOADING) {
            builder.setMessage(R.string.reward_loading);
        } else if (mode == MODE_EMPTY) {
            builder.setMessage(R.string.reward_empty).setPositiveButton(R.string.button_ok, null);
        } else {
            builder.setTitle(R.string.reward_title).setMessage(R.string.reward_message)
                    .setPositiveButton(R.string.reward_watch, (dialog, which) -> listeners.selectShowRewardAds())
                    .setNegativeButton(R.string.button_cancel, (dialog, which) -> listeners.selectCancelRewardAdsDialog());
        }
        return builder.create();
    }
}
