/*
 * Stores itself as the static instance in onCreate, so getInstance works only after the
 * application has been created. The reading activity registers through init and unregisters
 * through clearActivity, and getBookWidget looks the page view up in that activity on every call.
 */
package com.cyrinix.book;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.cyrinix.book.widget.BookWidget;

/**
 * The reading library's application: it knows the reading activity that is open, and so its page
 * view.
 */
public class LibraryApplication extends Application {

    private static LibraryApplication s_instance;

    private Activity m_activity;

    public static LibraryApplication getInstance() {
        return s_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        s_instance = this;
    }

    public void init(Activity activity) {
        m_activity = activity;
    }

    public void clearActivity() {
        m_activity = null;
    }

    public BookWidget getBookWidget() {
        // Copied into a local, so a clearActivity in between cannot null the field after the
        // check.
        Activity activity = m_activity;
        return activity == null ? null : (BookWidget) activity.findViewById(R.id.book_widget);
    }

    public void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
