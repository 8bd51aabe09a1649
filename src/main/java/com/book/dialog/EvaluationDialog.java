/*
 * Shows the rate prompt with three buttons. Rating and declining both clear the show-evaluation
 * flag, so SettingsManager stops offering the prompt; rating also opens the store page built from
 * the application id. Later only closes the dialog and leaves the flag as it was.
 */
package com.book.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.book.BuildConfig;
import com.book.R;
import com.cyrinix.book.SettingsManager;

/** The rate prompt: rating or declining stops it, later leaves it for another start. */
public class EvaluationDialog extends DialogFragment {

    public static void showEvaluationDialog(FragmentManager fm) {
        new EvaluationDialog().show(fm, "evaluation");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final SettingsManager settings = SettingsManager.getInstance();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.evaluation_title)
                .setMessage(R.string.evaluation_message)
                .setPositiveButton(R.string.evaluation_rate, (dialog, which) -> {
                    // The flag is cleared before the store is opened, so it stays off even if
                    // starting the activity fails.
                    settings.setShowEvaluationDialog(false);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(activity.getString(R.string.store_url, BuildConfig.APPLICATION_ID))));
                })
                .setNeutralButton(R.string.evaluation_later, null)
                .setNegativeButton(R.string.evaluation_never, (dialog, which) -> settings.setShowEvaluationDialog(false))
                .create();
    }
}
