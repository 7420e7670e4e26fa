/*
 * Exercises the notes list in the editor's drawer, backed by a SQLite database whose path the
 * editor records under "sq_url_key". Notes are saved from the editor box and shown newest first
 * through a cursor adapter. A tap opens a note, and a long-press menu moves or deletes one. If the
 * box has unsaved edits, the editor asks before another note replaces it. The ten-note limit
 * blocks only new rows, so updates to an opened note still save.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends EditorTestBase {

    /**
     * Saving clears the editor box, so each call starts a new note unless a note was just opened.
     */
    private static void saveNote(TextEditor e, String text) {
        ((EditText) e.findViewById(R.id.editText1)).setText(text);
        click(e, R.id.savezametki_button);
    }

    private static ListView notes(TextEditor e) {
        return e.findViewById(R.id.left_drawer);
    }

    /** The notes' texts as the list shows them, top first. */
    private static String[] texts(TextEditor e) {
        String[] texts = new String[notes(e).getCount()];
        for (int i = 0; i < texts.length; i++) {
            // The adapter is cursor backed, so each item is the cursor positioned on that row.
            Cursor row = (Cursor) notes(e).getItemAtPosition(i);
            texts[i] = row.getString(row.getColumnIndex(DatabaseNotes.text));
        }
        return texts;
    }

    private static void tapNote(TextEditor e, int position) {
        // Passes the bound child so the click acts as a tap on that row; the id is given as 0.
        notes(e).performItemClick(notes(e).getChildAt(position), position, 0);
        idle();
    }

    /**
     * Picks the long-press menu entry by its label, so the test does not depend on the order of
     * the entries.
     */
    private static void longPressChoose(TextEditor e, int position, String choice) {
        notes(e).getChildAt(position).performLongClick();
        idle();
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (choice.equals(String.valueOf(items.getItemAtPosition(i))))
                items.performItemClick(null, i, i);
        idle();
    }

    @Test
    public void notesSaveOpenUpdateAndRenameInNotesDb() {
        TextEditor e = editor();
        // The first note is saved untitled; the rename that follows applies to the next note
        // saved, so "Покупки" lands on the newest row.
        saveNote(e, "Первая заметка\nстрока 2");
        e.findViewById(R.id.FileName_editText).performLongClick();
        idle();
        field().setText("Покупки");
        press(DialogInterface.BUTTON_POSITIVE);
        saveNote(e, "Хлеб\nмолоко");
        assertArrayEquals(new String[]{"Хлеб\nмолоко", "Первая заметка\nстрока 2"}, texts(e));
        assertEquals("", ((EditText) e.findViewById(R.id.editText1)).getText().toString());

        // The first save wrote the database path to preferences, under the external storage root.
        String path = PreferenceManager.getDefaultSharedPreferences(e).getString("sq_url_key", null);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Notes/Notes.db").getPath(), path);
        // Ordering by _id descending reads the newest row first, the one saved after the rename.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT title FROM notes ORDER BY _id DESC", null)) {
            c.moveToFirst();
            assertEquals("Покупки", c.getString(0));
        }

        // Row 1 is the older note; editing it marks the name field with an asterisk before the
        // generic note label.
        tapNote(e, 1);
        EditText box = e.findViewById(R.id.editText1);
        assertEquals("Первая заметка\nстрока 2", box.getText().toString());
        box.append(" ещё");
        assertEquals("*" + str(R.string.note), ((TextView) e.findViewById(R.id.FileName_editText)).getText().toString());
        // Tapping another note with unsaved edits asks whether to save; the negative button keeps
        // the edited note open, and the following save updates it in place without moving it.
        tapNote(e, 0);
        assertEquals(str(R.string.q_save), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        click(e, R.id.savezametki_button);
        assertArrayEquals(new String[]{"Хлеб\nмолоко", "Первая заметка\nстрока 2 ещё"}, texts(e));

        // The neutral button drops the unsaved edit and opens the tapped note along with its
        // title.
        box.append("!");
        tapNote(e, 0);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Хлеб\nмолоко", box.getText().toString());
        assertEquals("Покупки", ((TextView) e.findViewById(R.id.FileName_editText)).getText().toString());
    }

    @Test
    public void longPressMovesAndDeletesThePressedNote() {
        TextEditor e = editor();
        for (String text : new String[]{"один", "два", "три"}) saveNote(e, text);
        // Each save puts the new note on top.
        assertArrayEquals(new String[]{"три", "два", "один"}, texts(e));
        // Moving the top row down swaps it with the next; moving the bottom row up swaps it with
        // the one above.
        longPressChoose(e, 0, str(R.string.move_down));
        assertArrayEquals(new String[]{"два", "три", "один"}, texts(e));
        longPressChoose(e, 2, str(R.string.move_up));
        assertArrayEquals(new String[]{"два", "один", "три"}, texts(e));
        longPressChoose(e, 1, str(R.string.delete));
        assertArrayEquals(new String[]{"два", "три"}, texts(e));
    }

    @Test
    public void eleventhNoteRefusedButUpdatesStillSaved() {
        TextEditor e = editor();
        // Ten notes fill the limit, so the eleventh save shows a snackbar and adds nothing.
        for (int i = 1; i <= 10; i++) saveNote(e, "заметка " + i);
        saveNote(e, "лишняя");
        assertEquals(str(R.string.message_for_notes_in_free), snackbar(e));
        assertEquals(10, notes(e).getCount());
        assertTrue(Arrays.asList(texts(e)).indexOf("лишняя") < 0);

        // Saving an opened note rewrites that row, which the limit does not block.
        tapNote(e, 0);
        saveNote(e, "заметка 10, исправлена");
        assertEquals("заметка 10, исправлена", texts(e)[0]);
        assertEquals(10, notes(e).getCount());
    }

    @Test
    public void keyLongPressDeletesTheSelectedNoteAfterAnotherRowWasBound() {
        TextEditor e = editor();
        for (String text : new String[]{"один", "два", "три"}) saveNote(e, text);
        // keyLongPress, from the base class, acts on the row selected by keys; its menu lists
        // delete first, and choosing it removes exactly the top row "три".
        keyLongPress(notes(e), 0);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(str(R.string.delete), String.valueOf(items.getItemAtPosition(0)));
        items.performItemClick(null, 0, 0);
        idle();
        assertArrayEquals(new String[]{"два", "один"}, texts(e));
    }
}
