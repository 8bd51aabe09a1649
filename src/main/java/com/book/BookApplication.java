/*
 * Application entry point that runs the library's own setup first, then initializes the app-ad
 * store and the screen utility singletons.
 */
package com.book;

import com.cyrinix.book.LibraryApplication;
import com.book.appad.AppAdStorage;
import com.book.util.ScreenUtil;

public class BookApplication extends LibraryApplication {

	@Override
    public void onCreate() {
        super.onCreate();
        AppAdStorage.getInstance().init(this);
        ScreenUtil.getInstance().init(this);
    }
}
