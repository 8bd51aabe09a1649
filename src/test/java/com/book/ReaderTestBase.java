/*
 * Gives the tests a reader started the way Android starts the launcher, through a Robolectric
 * ActivityController. Helpers tap the page view, click views, run the main looper and check the
 * saved and shown position. Static flags and singletons that Robolectric keeps across tests are
 * reset before each test, and the activity is torn down after it, so every test begins as a new
 * process does.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.book.activity.AdsActivity;
import com.book.activity.MainActivity;
import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.util.BookmarkAnalyzer;
import com.cyrinix.book.widget.BookWidget;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts the app's launcher as Android does and drives its page view. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final SettingsManager settings = SettingsManager.getInstance();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected BookWidget widget;

    /** Robolectric keeps static state between tests. */
    @Before
    public void resetStatics() throws Exception {
        newProcess();
        BillingProcessor.resetForTest();
        MobileAds.failLoadsForTest = false;
        // Sets the private static m_instance to null so that a BookmarkAnalyzer from an earlier
        // test is not kept.
        Field instance = BookmarkAnalyzer.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Ends the reader, so that no listener of it outlives the test. */
    @After
    public void destroy() {
        if (controller != null) {
            // Pauses, stops and destroys in the order Android uses when an activity ends.
            controller.pause().stop().destroy();
        }
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The page view is taken from the application rather than from the layout, and idle runs
        // queued work before a test reads it.
        widget = LibraryApplication.getInstance().getBookWidget();
        idle();
    }

    /** The app's start flags, as a new process has them. */
    private static void newProcess() {
        AdsActivity.firstLoad = true;
        AdsActivity.showAdDialog = true;
    }

    protected void restart() {
        destroy();
        newProcess();
        start();
    }

    /** Runs the main looper, animations and delays included, and lets the loader threads end. */
    protected static void idle() {
        // Runs four rounds of one simulated second plus a real 20 ms sleep. The looper covers
        // posted delays and animations, and the sleeps give other threads time to post back to it.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void tap(float x) {
        // Sends only an ACTION_UP, the one action the page view acts on; the view ignores the y of
        // 100.
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
        idle();
    }

    protected void next() {
        // One pixel inside each edge lands in an outer third whatever the width.
        tap(widget.getWidth() - 1);
    }

    protected void previous() {
        tap(1);
    }

    protected void tapMiddle() {
        tap(widget.getWidth() / 2f);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The saved position and the page shown; a first page is checked to be that chapter's. */
    protected void assertPosition(int chapterId, int pageIndex) {
        assertEquals(chapterId, settings.getChapterIndex());
        assertEquals(pageIndex, settings.getPageIndex());
        assertEquals(pageIndex, widget.getPage().getIndex());
        // A first page must also start at the text size of all earlier chapters, which catches a
        // page 0 shown from the wrong chapter.
        if (pageIndex == 0) {
            assertEquals(BookResource.getInstance().getPreviousChaptersSize(chapterId), widget.getPage().getPreviousSize());
        }
    }

    protected static int pixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Pixel (1, 1) lies left of the margin and above the title text, so it shows the
        // background colour.
        return bitmap.getPixel(1, 1);
    }
}
