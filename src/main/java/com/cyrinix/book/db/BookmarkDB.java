/*
 * Opens bookmarks.db at schema version 1, with a single table. insert reports whether it
 * succeeded, delete removes every row with the given chapter and page, and loadAll returns rows
 * sorted by chapter and then page; the caller must close that cursor.
 */
package com.cyrinix.book.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmarks in SQLite: one row per position, its columns id, name, chapter and page.
 */
public class BookmarkDB extends SQLiteOpenHelper {

    private static final String TABLE = "bookmark";

    public BookmarkDB(Context context) {
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second insert with the same id fails.
        db.execSQL("CREATE TABLE bookmark (id TEXT PRIMARY KEY, name TEXT, chapter INTEGER, page INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insert(String id, String name, int chapterId, int pageIndex) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("chapter", chapterId);
        values.put("page", pageIndex);
        // SQLiteDatabase.insert returns -1 on failure, such as a duplicate id, instead of
        // throwing.
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    public void delete(int chapterId, int pageIndex) {
        getWritableDatabase().delete(TABLE, "chapter = ? AND page = ?",
                new String[]{String.valueOf(chapterId), String.valueOf(pageIndex)});
    }

    public Cursor loadAll() {
        return getReadableDatabase().query(TABLE, new String[]{"id", "name", "chapter", "page"},
                null, null, null, null, "chapter, page");
    }

    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
