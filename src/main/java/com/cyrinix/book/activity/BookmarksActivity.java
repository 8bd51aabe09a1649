/*
 * Lists the stored bookmarks, each labelled with its text, its chapter title and a one-based page
 * number. List positions index getBookmarks directly, so the adapter has to be rebuilt whenever
 * the bookmarks change; showBookmarks does this after a deletion.
 */
package com.cyrinix.book.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyrinix.book.R;
import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.resource.ChapterResource;
import com.cyrinix.book.util.BookmarkAnalyzer;

import java.util.ArrayList;

/**
 * The bookmarks. Picking one returns its chapter_id and page_index; a long press deletes one once
 * confirmed.
 */
public class BookmarksActivity extends ListActivity {

    private BookmarkAnalyzer m_analyzer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        m_analyzer = BookmarkAnalyzer.getInstance(this);
        showBookmarks();
        getListView().setOnItemLongClickListener((parent, view, position, id) -> {
            // Looked up by position when the press happens, which relies on getBookmarks returning
            // the same order the list was built from.
            final BookmarkAnalyzer.BookmarkInfo info = m_analyzer.getBookmarks().get(position);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_bookmark_delete)
                    .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                        // Deletes by chapter and page, so every bookmark at that position is
                        // removed, not only the one that was pressed.
                        m_analyzer.deleteBookmark(info.getChapterId(), info.getPageIndex());
                        showBookmarks();
                    })
                    .setNegativeButton(R.string.button_cancel, null)
                    .show();
            // Returning true consumes the long press, so no item click follows it.
            return true;
        });
    }

    private void showBookmarks() {
        ArrayList<String> items = new ArrayList<String>();
        for (BookmarkAnalyzer.BookmarkInfo info : m_analyzer.getBookmarks()) {
            // A chapter id outside the catalog gives null here, and the label then shows an empty
            // title.
            ChapterResource chapter = BookResource.getInstance().getChapterResource(info.getChapterId());
            // Page indexes are stored from 0 and shown from 1; for example, index 4 appears as
            // page 5.
            items.add(getString(R.string.bookmark_item, info.getText(),
                    chapter == null ? "" : chapter.m_title, info.getPageIndex() + 1));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BookmarkAnalyzer.BookmarkInfo info = m_analyzer.getBookmarks().get(position);
        // The caller receives the zero-based page index as stored, not the number that was shown.
        setResult(RESULT_OK, new Intent()
                .putExtra("chapter_id", info.getChapterId())
                .putExtra("page_index", info.getPageIndex()));
        finish();
    }
}
