package com.cyrinix.book.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cyrinix.book.db.BookmarkDB;

import java.util.ArrayList;

/**
 * Singleton holding an in-memory list of bookmarks mirrored from BookmarkDB.
 */
public class BookmarkAnalyzer
{
    public class BookmarkInfo {
        private String __name;
        private int __chapter;
        private int __pageIndex;

        public BookmarkInfo(String name, int chapterId, int page) {
            __name = name;
            __chapter = chapterId;
            __pageIndex = page;
        }

        public String getText() { return __name; }
        public int getChapterId() { return __chapter; }
        public int getPageIndex() { return __pageIndex; }
    }
    
	private static BookmarkAnalyzer m_instance;
	private BookmarkDB m_database;
	public Cursor __bookmarkCv;
	public ArrayList<BookmarkInfo> __bookmarkInfos;

    public ArrayList<BookmarkInfo> getBookmarks() {

        return __bookmarkInfos;
    }

    public BookmarkAnalyzer(Context context) {
        __bookmarkInfos = new ArrayList<BookmarkInfo>();
        m_database = new BookmarkDB(context);
        loadBookmarks();
	}

	/**
	 * Double-checked creation. The context is used only on the first call; later calls ignore it.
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
        for (int i = 0; i < __bookmarkInfos.size(); i++) {
            BookmarkInfo info = __bookmarkInfos.get(i);
            if ( (info.getChapterId() == chapterId) && (info.getPageIndex() == pageIndex) )
				return true;		
		}
		return false;
	}
	
	
	public void addBookmark (String text, int chapterId, int pageIndex) 
	{
		// The key joins chapter and page, e.g. chapter 3, page 12 gives "3 12", so there is one
		// key per position.
		String id_bookmark = String.format("%d %d", chapterId, pageIndex);
		boolean result = m_database.insert(id_bookmark, text, chapterId, pageIndex);
		// Reloads from the database so the list matches it after the insert.
		loadBookmarks();
	    Log.i (null, "b" + Boolean.toString (result));
	}

	/**
	 * Removes the first match from both the list and the database. Does nothing when no bookmark
	 * matches.
	 */
	public void deleteBookmark (int chapterId, int pageIndex) {
        for (int i = 0; i < __bookmarkInfos.size(); i++) {
            BookmarkInfo info = __bookmarkInfos.get(i);
            if ( (info.getChapterId() == chapterId) && (info.getPageIndex() == pageIndex) ) {
                __bookmarkInfos.remove(i);
                m_database.delete(chapterId, pageIndex);
                break;
            }
        }
	}

	public void loadBookmarks () {
		__bookmarkInfos.clear();

        if (__bookmarkCv != null)
            __bookmarkCv.close();
        __bookmarkCv = m_database.loadAll ();

        if (__bookmarkCv != null && __bookmarkCv.moveToFirst()) {
            // Columns 1, 2 and 3 are read as name, chapter id and page index.
            for (int i = 0; i < m_database.getCount(); i++) {
                __bookmarkCv.moveToPosition(i);
                BookmarkInfo info = new BookmarkInfo (__bookmarkCv.getString(1), __bookmarkCv.getInt(2), __bookmarkCv.getInt(3));
                __bookmarkInfos.add(info);
            }
        }
    }
}
