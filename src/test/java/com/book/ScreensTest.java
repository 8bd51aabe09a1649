/*
 * Opens the reader's secondary screens (the catalog, bookmark list, bookmark dialog, settings,
 * about and privacy link) and checks each intent the menu starts and each result handed back.
 * Robolectric does not start activities by itself, so open builds each screen from the recorded
 * intent, and returnResult passes the screen's result code and data back to the reader.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinix.book.activity.BookInfoActivity;
import com.cyrinix.book.activity.BookmarksActivity;
import com.cyrinix.book.activity.ChaptersActivity;
import com.cyrinix.book.activity.ConfigActivity;
import com.cyrinix.book.db.BookmarkDB;
import com.cyrinix.book.util.BookmarkAnalyzer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends ReaderTestBase {

    /** Opens the screen that the menu item starts, as Android would. */
    private <T extends Activity> T open(int itemId, Class<T> screen) {
        click(itemId);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent the reader sent, so its extras and request
        // match.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the screen's result back to the reader. */
    private void returnResult(Activity screen) {
        Intent request = screen.getIntent();
        // Delivers the screen's result for that intent as if the screen had finished, then idles
        // so the reader acts on it.
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void aChapterPickedInTheCatalogOpensOnItsFirstPageAndTheOpenOneKeepsItsPage() {
        start();
        next();
        ChaptersActivity chapters = open(R.id.tv_catalog, ChaptersActivity.class);
        ListView list = chapters.getListView();
        // Seven entries with entry 3 disabled, which matches chapter 3 being skipped by the
        // content jumps.
        assertEquals(7, list.getAdapter().getCount());
        assertFalse(list.getAdapter().isEnabled(3));
        // Picking the chapter already open keeps its page, so the reader stays on page 1, not 0.
        shadowOf(list).performItemClick(1);
        returnResult(chapters);
        assertPosition(1, 1);
        chapters = open(R.id.tv_catalog, ChaptersActivity.class);
        shadowOf(chapters.getListView()).performItemClick(4);
        // Picking an entry finishes the catalog itself.
        assertTrue(chapters.isFinishing());
        returnResult(chapters);
        assertPosition(4, 0);
    }

    @Test
    public void aBookmarkNeedsANameAndIsStoredForItsPage() {
        start();
        next();
        click(R.id.tv_bookmark_add);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK stays off while the name is empty or only spaces, and a stored name is trimmed.
        assertFalse(ok.isEnabled());
        name.setText("   ");
        assertFalse(ok.isEnabled());
        name.setText(" Light ");
        ok.performClick();
        idle();
        Cursor cursor = new BookmarkDB(context).loadAll();
        assertTrue(cursor.moveToFirst());
        assertEquals("Light", cursor.getString(1));
        // Columns 2 and 3 hold the chapter and page the bookmark was added on: chapter 1, page 1
        // after one turn.
        assertEquals(1, cursor.getInt(2));
        assertEquals(1, cursor.getInt(3));
        tapMiddle();
        // After the add, the menu disables adding on this page.
        assertFalse(activity.findViewById(R.id.tv_bookmark_add).isEnabled());
    }

    @Test
    public void aPickedBookmarkOpensItsPageAndALongPressDeletesOne() {
        start();
        // Added as chapter 2, page 0; the list shows page numbers counted from 1.
        BookmarkAnalyzer.getInstance(activity).addBookmark("Rivers", 2, 0);
        BookmarksActivity bookmarks = open(R.id.tv_bookmark_list, BookmarksActivity.class);
        ListView list = bookmarks.getListView();
        assertTrue(list.getAdapter().getItem(0).toString().contains("Rivers\nBeginnings 2, page 1"));
        shadowOf(list).performItemClick(0);
        returnResult(bookmarks);
        assertPosition(2, 0);

        bookmarks = open(R.id.tv_bookmark_list, BookmarksActivity.class);
        list = bookmarks.getListView();
        // Calls the long-press listener directly, then confirms the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(0, new BookmarkDB(context).getCount());
    }

    @Test
    public void settingsKeepTheScreenOnAndSetTheColoursThatThePageUses() {
        start();
        ConfigActivity config = open(R.id.tv_config, ConfigActivity.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) config.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 toggles keeping the screen on, and child 2 opens the colour picker.
        layout.getChildAt(0).performClick();
        assertTrue(settings.isStayScreen());
        layout.getChildAt(2).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View ring = ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        // A down and an up at (165, 100) on the picker's first child choose the colour 0xFFFF0000
        // that is asserted below.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 165, 100, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 165, 100, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFFFF0000, settings.getBackgroundColor());
        // Pausing and resuming makes the reader pick up the new colour, which the page's corner
        // pixel then shows.
        controller.pause().resume();
        idle();
        assertEquals(0xFFFF0000, pixel(widget));
    }

    @Test
    public void aboutShowsTheAppsNameVersionAndDescription() {
        start();
        BookInfoActivity about = open(R.id.tv_about, BookInfoActivity.class);
        String text = ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text.startsWith(context.getString(R.string.app_name) + "\nVersion 6.4\n"));
        assertTrue(text.endsWith(context.getString(R.string.app_description)));
    }

    @Test
    public void thePrivacyPolicyOpensItsAddress() {
        start();
        click(R.id.tv_privacy_policy);
        Intent intent = nextStarted();
        // The link opens as a plain view intent on the address from resources.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(context.getString(R.string.privacy_policy_url), intent.getDataString());
    }
}
