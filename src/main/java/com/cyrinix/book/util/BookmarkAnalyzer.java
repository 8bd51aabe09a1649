/*
 * Keeps an in-memory list of bookmarks mirrored from BookmarkDB and shares it through a lazily
 * created single instance. Adding writes a row and then rebuilds the whole list from a fresh
 * database cursor. Deleting removes the entry from the list and the database directly. Lookups
 * scan the list for a matching chapter id and page index.
 */
package com.cyrinix.book.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cyrinix.book.db.BookmarkDB;

import java.util.ArrayList;

public class BookmarkAnalyzer
{
    /**
     * One bookmark: a display name and the chapter and page it points at.
     */
    public class BookmarkInfo {
        private String m_name;
        private int m_chapterId;
        private int m_pageIndex;

        public BookmarkInfo(String name, int chapterId, int page) {
            m_name = name;
            m_chapterId = chapterId;
            m_pageIndex = page;
        }

        public String getText() { return m_name; }
        public int getChapterId() { return m_chapterId; }
        public int getPageIndex() { return m_pageIndex; }
    }
    
	private static BookmarkAnalyzer m_instance;
	private BookmarkDB m_database;
	public Cursor m_cursor;
	public ArrayList<BookmarkInfo> m_bookmarks;

    public ArrayList<BookmarkInfo> getBookmarks() {

        return m_bookmarks;
    }

    public BookmarkAnalyzer(Context context) {
        m_bookmarks = new ArrayList<BookmarkInfo>();
        m_database = new BookmarkDB(context);
        loadBookmarks();
	}

	/**
	 * Only the context passed on the first call is used to open the database; later contexts are
	 * ignored.
	 */
	public static BookmarkAnalyzer getInstance(Context context)
	{	
		if (m_instance == null)
		{			
			synchronized (BookmarkAnalyzer.class)
			{
				if (m_instance == null) 
				{
					m_instance = new BookmarkAnalyzer(context);
				}
			}
		}
		return m_instance;		
	}


	public boolean isBookmark(int chapterId, int pageIndex)
	{
        for (int i = 0; i < m_bookmarks.size(); i++) {
            BookmarkInfo info = m_bookmarks.get(i);
            if ( (info.getChapterId() == chapterId) && (info.getPageIndex() == pageIndex) )
				return true;		
		}
		return false;
	}
	
	
	public void addBookmark (String text, int chapterId, int pageIndex) 
	{
		// The row key joins both numbers with a space: chapter 4, page 12 gives "4 12".
		String id_bookmark = String.format("%d %d", chapterId, pageIndex);
		boolean result = m_database.insert(id_bookmark, text, chapterId, pageIndex);
		loadBookmarks();
	    Log.i (null, "b" + Boolean.toString (result));
	}

	/**
	 * Removes only the first matching entry, then stops.
	 */
	public void deleteBookmark (int chapterId, int pageIndex) {
        for (int i = 0; i < m_bookmarks.size(); i++) {
            BookmarkInfo info = m_bookmarks.get(i);
            if ( (info.getChapterId() == chapterId) && (info.getPageIndex() == pageIndex) ) {
                m_bookmarks.remove(i);
                m_database.delete(chapterId, pageIndex);
                break;
            }
        }
	}

	/**
	 * Closes the previous cursor before replacing it. Columns 1, 2 and 3 are read as name, chapter
	 * id and page index. The row count comes from m_database.getCount() rather than the cursor.
	 */
	public void loadBookmarks () {
		m_bookmarks.clear();

        if (m_cursor != null)
            m_cursor.close();
        m_cursor = m_database.loadAll ();

        if (m_cursor != null && m_cursor.moveToFirst()) {
            for (int i = 0; i < m_database.getCount(); i++) {
                m_cursor.moveToPosition(i);
                BookmarkInfo info = new BookmarkInfo (m_cursor.getString(1), m_cursor.getInt(2), m_cursor.getInt(3));
                m_bookmarks.add(info);
            }
        }
    }
}
