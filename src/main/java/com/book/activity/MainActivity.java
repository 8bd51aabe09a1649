/*
 * Starts the reading screen: it hands the reading layout to the ad-aware base activity, then
 * points the page view's ad listener at the base activity's listener and runs the consent location
 * check.
 */
package com.book.activity;

import android.os.Bundle;

import com.book.R;
import com.cyrinix.book.LibraryApplication;

/** The launcher: the reading screen with its ads. */
public class MainActivity extends AdsActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibraryApplication.getInstance().getBookWidget().setAdListener(getBookWidgetAdListener());
        checkRequestLocationInEeaOrUnknown();
    }
}
