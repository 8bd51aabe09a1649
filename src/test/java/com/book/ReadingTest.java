/*
 * Checks the reading flow end to end: the launcher and first chapter, page turns across chapter
 * ends and their persistence over a restart, progress counted over the whole book, the menu and
 * back key, the content-chapter jump buttons, day and night colours, and the wake lock setting.
 * Positions are chapter ids with page indexes, as saved in settings.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.book.activity.MainActivity;
import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.text.ChapterCache;
import com.cyrinix.book.text.PageText;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class ReadingTest extends ReaderTestBase {

    @Test
    public void theLauncherOpensTheFirstContentChapterAndHidesTheProgress() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(LibraryApplication.getInstance() instanceof BookApplication);
        start();
        // The first content chapter has id 1, and the reader opens its first page.
        assertPosition(1, 0);
        assertTrue(widget.getPage().getLine(0).getText().startsWith("1 Before the first morning"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void tapsTurnPagesAndTheNextStartOpensWhereReadingStopped() {
        start();
        previous();
        assertPosition(1, 0);
        next();
        assertPosition(1, 1);
        previous();
        assertPosition(1, 0);
        // Turns forward at most ten times until the chapter changes, so the test fails instead of
        // looping if it never does.
        for (int i = 0; i < 10 && settings.getChapterIndex() == 1; i++) {
            next();
        }
        assertPosition(2, 0);
        // Going back from a chapter's first page lands on the last page of the chapter before,
        // here at least page 2.
        previous();
        int lastPage = settings.getPageIndex();
        assertTrue(lastPage >= 2);
        assertPosition(1, lastPage);
        // Turning back before the loader of the chapter after the next one ends keeps the next one.
        synchronized (BookResource.class) {
            next();
            previous();
        }
        // Once the lock is released the loader ends, and the forward turn still reaches the first
        // page of chapter 2.
        idle();
        next();
        assertPosition(2, 0);
        previous();
        String firstLine = widget.getPage().getLine(0).getText();
        restart();
        assertPosition(1, lastPage);
        assertEquals(firstLine, widget.getPage().getLine(0).getText());
    }

    @Test
    public void eachPagesProgressCountsTheTextBeforeItUpToTheLastPageMessage() {
        start();
        long seen = 0;
        PageText page = widget.getPage();
        // Fifty turns cap the walk; a turn that leaves the same page object in place marks the
        // book's end.
        for (int turns = 0; turns < 50; turns++) {
            assertEquals(seen, page.getPreviousSize());
            for (int i = 0; i < page.getLineCount(); i++) {
                // Each line's length plus one, for the break after it, must add up to the next
                // page's previous size.
                seen += page.getLine(i).getText().length() + 1;
            }
            next();
            if (widget.getPage() == page) {
                break;
            }
            page = widget.getPage();
        }
        assertEquals(BookResource.getInstance().getTotalSize(), seen);
        assertEquals(6, settings.getChapterIndex());
        ChapterCache cache = new ChapterCache();
        cache.setCurrentChapter(6);
        assertEquals(100, cache.getNextPagePreviousSize(6, 0, 1));
        // Turning past the last page shows a toast with the last-page message.
        assertEquals(context.getString(R.string.last_page_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMiddleTapOpensTheMenuAndBackClosesItBeforeLeaving() {
        start();
        tapMiddle();
        assertTrue(activity.isMenuOpened());
        activity.onBackPressed();
        idle();
        assertFalse(activity.isMenuOpened());
        // The two middle taps open and close the menu, so back then leaves the activity.
        tapMiddle();
        tapMiddle();
        assertFalse(activity.isMenuOpened());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previousAndNextJumpToContentChaptersAndAreDisabledAtTheEnds() {
        start();
        next();
        tapMiddle();
        // Chapter 1 has no content chapter before it, so previous is disabled.
        assertFalse(activity.findViewById(R.id.tv_previous).isEnabled());
        click(R.id.tv_next);
        assertPosition(2, 0);
        // From chapter 2 the next content chapter is 4, so id 3 is passed over.
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        assertPosition(4, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_previous);
        assertPosition(2, 0);
        click(R.id.tv_previous);
        assertPosition(1, 0);
        settings.setChapterIndex(6);
        tapMiddle();
        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());
        assertTrue(activity.findViewById(R.id.tv_previous).isEnabled());
    }

    @Test
    public void dayNightFlipsTheSavedModeAndThePageAndBarColours() {
        start();
        click(R.id.tv_day_night);
        assertTrue(settings.isNight());
        assertEquals(context.getColor(R.color.back_night), pixel(widget));
        assertEquals(context.getColor(R.color.navigation_bar_dark), activity.getWindow().getStatusBarColor());
        shadowOf(activity).clickMenuItem(R.id.menu_day_night);
        assertFalse(settings.isNight());
        assertEquals(settings.getBackgroundColor(), pixel(widget));
        assertEquals(context.getColor(R.color.navigation_bar_light), activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void theWakeLockIsHeldWhileReadingOnlyWithTheSettingOn() {
        start();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        // The setting is read at start, so only the restarted reader takes the lock, and pausing
        // releases it.
        settings.setStayScreen(true);
        restart();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
