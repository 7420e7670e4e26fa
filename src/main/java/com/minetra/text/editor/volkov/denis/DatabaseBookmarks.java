/*
 * Opens the bookmarks SQLite file, creating a table of integer id, display name and path when the
 * file is new; the static strings are the table and column names the controller builds its queries
 * from.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseBookmarks extends SQLiteOpenHelper {
    private static final int db_ver = 1;
    static String table_name = "bookmarks";
    static String id = "_id";
    static String name = "name";
    static String path = "path";

    DatabaseBookmarks(Context context, String database_name) {
        super(context, database_name, null, db_ver);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_NAME = "CREATE TABLE " + table_name + " ( " +
                id + " INTEGER PRIMARY KEY," + name + " TEXT," + path + " TEXT );";
        db.execSQL(CREATE_TABLE_NAME);
    }

    /**
     * Any version change drops the table and recreates it empty, so stored bookmarks are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + table_name);
        onCreate(db);
    }

    /**
     * Counts by loading every row into a cursor and reading its size; the cursor is closed before
     * the count is returned.
     */
    int getBookmarksCount() {
        String countQuery = "SELECT  * FROM " + table_name;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
