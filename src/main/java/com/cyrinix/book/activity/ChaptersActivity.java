/*
 * Shows the catalog as one flat list, in the order BookResource read it. Book titles appear in
 * upper case and are disabled, so only content chapters can be picked. A list position also serves
 * as the index into m_chapters.
 */
package com.cyrinix.book.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.resource.ChapterResource;

import java.util.ArrayList;

/**
 * The book's catalog: the books' titles as headings, each over its chapters. Picking a chapter
 * returns its id as chapter_id.
 */
public class ChaptersActivity extends ListActivity {

    /**
     * The catalog's own list, not a copy; it is taken when the activity is constructed, so
     * BookResource parses the asset then if it has not been loaded yet.
     */
    private final ArrayList<ChapterResource> m_chapters = BookResource.getInstance().getChapterResources();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<String>();
        for (ChapterResource chapter : m_chapters) {
            titles.add(chapter.m_content ? chapter.m_title : chapter.m_title.toUpperCase());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles) {
            @Override
            public boolean isEnabled(int position) {
                // Disabled rows do not trigger onListItemClick, so the id returned is always that
                // of a content chapter.
                return m_chapters.get(position).m_content;
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("chapter_id", m_chapters.get(position).m_id));
        finish();
    }
}
