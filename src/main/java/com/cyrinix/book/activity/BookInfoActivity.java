/*
 * Builds the about screen in code as one padded TextView holding the app name, the version read
 * from the package manager, and a description.
 */
package com.cyrinix.book.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cyrinix.book.R;

/**
 * About: the app's name, version and a short description.
 */
public class BookInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package cannot be found; the version line is then shown with an
            // empty value.
            version = "";
        }
        TextView text = new TextView(this);
        // Converts 16 dp to pixels; for example, density 2.625 gives 42.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version)
                + "\n\n" + getString(R.string.app_description));
        setContentView(text);
    }
}
