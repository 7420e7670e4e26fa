/*
 * Opens the notes SQLite file at schema version 2, creating a notes table with an autoincrement
 * id, a title that defaults to empty and a required text.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseNotes extends SQLiteOpenHelper {
    private static final int db_ver = 2;
    static String table_name = "notes";
    static String id = "_id";
    static String title = "title";
    static String text = "text";

    DatabaseNotes(Context context, String database_name) {
        super(context, database_name, null, db_ver);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_NAME = "CREATE TABLE " + table_name + "(" +
                id + " INTEGER PRIMARY KEY AUTOINCREMENT, " + title + " TEXT NOT NULL DEFAULT '', " + text + " TEXT NOT NULL" + ");";
        db.execSQL(CREATE_TABLE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a move from version 1 to 2 is handled. It creates the new table, copies each row's
        // id and name from the old member table into id and text with empty titles, then drops
        // member, all in one transaction.
        if (oldVersion == 1 && newVersion == 2) {  // upgrade 1 -> 2
            db.beginTransaction();
            try {
                onCreate(db);
                // Copying the old ids keeps the notes in their earlier order, since the list is
                // sorted by id.
                db.execSQL("INSERT INTO " + table_name + "(" + id + ", " + text + ")"
                        + " SELECT _id, name FROM member;");
                db.execSQL("DROP TABLE member;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
