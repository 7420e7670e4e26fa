/*
 * Holds one writable connection to the bookmarks database between open and close, and runs
 * inserts, renames, deletes and the listing query on it. Callers must call open first, because the
 * data methods use the connection field directly and it is unset before the first open.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

class DBBookmarksController {
    private final Context context;
    private SQLiteDatabase database;
    private DatabaseBookmarks db_bookmarks;

    DBBookmarksController(Context c) {
        context = c;
    }

    /**
     * Each call makes a new helper. If getting the database throws, the error is swallowed and the
     * connection field keeps whatever value it had before.
     */
    void open() throws SQLException {
        db_bookmarks = new DatabaseBookmarks(context, "Bookmarks.db");
        try {
            database = db_bookmarks.getWritableDatabase();
        } catch (Exception ignored) {
        }
    }

    /**
     * Failures while closing are ignored, including a null connection left by a failed open.
     */
    void close() throws SQLException {
        try {
            database.close();
            db_bookmarks.close();
        } catch (Exception ignored) {
        }
    }

    void setGroupData(String aTitle, String aPath) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseBookmarks.name, aTitle);
        initialValues.put(DatabaseBookmarks.path, aPath);
        database.insert(DatabaseBookmarks.table_name, null, initialValues);
    }

    void updateData(long index, String title) {
        ContentValues args = new ContentValues();
        args.put(DatabaseBookmarks.name, title);
        database.update(DatabaseBookmarks.table_name, args, DatabaseBookmarks.id + " = " + index, null);
    }

    void deleteData(long id) {
        database.delete(DatabaseBookmarks.table_name, DatabaseBookmarks.id + "=" + id, null);
    }

    Cursor getGroupData() {
        String[] allColumns = {DatabaseBookmarks.id, DatabaseBookmarks.name, DatabaseBookmarks.path};
        return database.query(DatabaseBookmarks.table_name, allColumns, null, null, null, null, null);
    }

    /**
     * Counts through the helper's own readable connection rather than the field, so it only needs
     * open to have created the helper.
     */
    int getCount() {
        return db_bookmarks.getBookmarksCount();
    }
}
