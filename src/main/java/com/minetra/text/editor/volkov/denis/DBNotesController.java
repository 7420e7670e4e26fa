/*
 * Wraps a notes database whose file name the caller chooses. It offers inserts, updates, deletes,
 * a newest-first listing, a filter for live search, and a swap of two notes' contents used to
 * reorder them. open must come before any other call. The cursor from readData or the filter is
 * kept in a field and replaced by the next query, and the filter lambda reads allColumns, which
 * open or readData sets.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.FilterQueryProvider;

class DBNotesController {
    private String[] allColumns;
    private Cursor cur;
    private final Context context;
    private SQLiteDatabase database;

    DBNotesController(Context c) {
        context = c;
    }

    /**
     * Any failure, including a SQLiteException, is rethrown as SQLException with the same message
     * and cause.
     */
    void open(String dbname) throws SQLException {
        try {
            DatabaseNotes db_notes = new DatabaseNotes(context, dbname);
            // Errors while opening reach the caller, which resets the stored path.
            database = db_notes.getWritableDatabase();
            // Set here as well, so the search filter has its columns even if readData never runs.
            allColumns = new String[]{DatabaseNotes.id, DatabaseNotes.title, DatabaseNotes.text};
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    void insertData(String title, String text) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseNotes.title, title);
        initialValues.put(DatabaseNotes.text, text);
        database.insert(DatabaseNotes.table_name, null, initialValues);
    }

    Cursor readData() {
        allColumns = new String[]{DatabaseNotes.id, DatabaseNotes.title, DatabaseNotes.text};
        // Sorted by id descending, so the highest id comes first; the title and text terms only
        // matter for equal ids.
        cur = database.query(DatabaseNotes.table_name, allColumns, null, null, null, null, DatabaseNotes.id + " DESC, " + DatabaseNotes.title + " DESC, " + DatabaseNotes.text + " DESC");
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns a provider that is called with the typed text. A null or empty constraint lists
     * every note; otherwise it lists notes whose title or text contains the constraint.
     */
    FilterQueryProvider search() {
        return constraint -> {
            if (constraint == null || constraint.length() == 0) {
                cur = database.query(DatabaseNotes.table_name, allColumns, null, null, null, null, DatabaseNotes.id + " DESC, " + DatabaseNotes.title + " DESC, " + DatabaseNotes.text + " DESC");
            } else {
                // The constraint is passed as a bound argument wrapped in %, so "abc" becomes
                // "%abc%". SQLite's LIKE ignores case for ASCII letters, and a % or _ in the typed
                // text still acts as a wildcard.
                cur = database.query(DatabaseNotes.table_name, allColumns, DatabaseNotes.title + " like ? " + "or "+ DatabaseNotes.text + " like ?", new String[] { "%"+constraint+"%","%"+constraint+"%"}, null, null, DatabaseNotes.id + " DESC, " + DatabaseNotes.title + " DESC, " + DatabaseNotes.text + " DESC");
            }
            if (cur != null) {
                cur.moveToFirst();
            }
            return cur;
        };
    }

    void updateData(long index, String title, String text) {
        ContentValues args = new ContentValues();
        args.put(DatabaseNotes.title, title);
        args.put(DatabaseNotes.text, text);
        database.update(DatabaseNotes.table_name, args, DatabaseNotes.id + " = " + index, null);
    }

    void deleteData(long id) {
        database.delete(DatabaseNotes.table_name, DatabaseNotes.id + "=" + id, null);
    }

    int getCount() {
        // The number of stored notes.
        return (int) DatabaseUtils.queryNumEntries(database, DatabaseNotes.table_name);
    }

    /**
     * Swaps title and text between the note at id and the nearest existing note above it (event 1,
     * next higher id) or below it (any other event). The ids stay put, so the id-ordered list
     * shows the two notes exchanged. Example: with ids 3, 5 and 6, id 3 and event 1 tries 4, finds
     * no row, then swaps with 5.
     */
    void move_up_down(long id, int event) {
        String title1;
        String title2;
        String text1;
        String text2;
        long id2;
        if (event == 1) {
            id2 = id + 1;
        } else {
            id2 = id - 1;
        }
        // The highest id bounds the upward search, and 1, the first id AUTOINCREMENT gives, bounds
        // the downward one.
        long last = DatabaseUtils.longForQuery(database, "SELECT MAX(" + DatabaseNotes.id + ") FROM " + DatabaseNotes.table_name, null);
        database.beginTransaction();
        // Step past missing ids until an existing neighbouring row is found; past the first or
        // last id there is none, and nothing moves.
        while (true) {
            if (id2 < 1 || id2 > last) {
                database.endTransaction();
                return;
            }
            // stringForQuery throws when no row matches, and the catch then moves the probe one
            // step further in the chosen direction.
            try {
                DatabaseUtils.stringForQuery(database, "SELECT " + DatabaseNotes.title + " FROM " + DatabaseNotes.table_name + " WHERE " + DatabaseNotes.id + " = " + id2, null);
                break;
            } catch (Exception ignored) {
                if (event == 1) {
                    id2++;
                } else {
                    id2--;
                }
            }
        }
        try {
            title1 = DatabaseUtils.stringForQuery(database, "SELECT " + DatabaseNotes.title + " FROM " + DatabaseNotes.table_name + " WHERE " + DatabaseNotes.id + " = " + id, null);
            title2 = DatabaseUtils.stringForQuery(database, "SELECT " + DatabaseNotes.title + " FROM " + DatabaseNotes.table_name + " WHERE " + DatabaseNotes.id + " = " + id2, null);
            text1 = DatabaseUtils.stringForQuery(database, "SELECT " + DatabaseNotes.text + " FROM " + DatabaseNotes.table_name + " WHERE " + DatabaseNotes.id + " = " + id, null);
            text2 = DatabaseUtils.stringForQuery(database, "SELECT " + DatabaseNotes.text + " FROM " + DatabaseNotes.table_name + " WHERE " + DatabaseNotes.id + " = " + id2, null);
            // Both updates run inside the transaction, and it is marked successful only after
            // both, so a throw in any query leaves both notes unchanged.
            database.execSQL("UPDATE " + DatabaseNotes.table_name + " SET " + DatabaseNotes.title + " = ?, " + DatabaseNotes.text + " = ?  WHERE " + DatabaseNotes.id + " = " + id, new String[]{title2, text2});
            database.execSQL("UPDATE " + DatabaseNotes.table_name + " SET " + DatabaseNotes.title + " = ?, " + DatabaseNotes.text + " = ?  WHERE " + DatabaseNotes.id + " = " + id2, new String[]{title1, text1});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
