/*
 * Covers the screen that stores shared text as a note, and the home-screen widget. Text reaches
 * Save_to_note through an ACTION_SEND intent. The test then opens the notes database at its
 * external-storage path through DBNotesController and checks the row count and text, the toast,
 * and that the screen finished. The widget test seeds the private "PREFS_WRITE" preferences and
 * renders the views the widget produced.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest extends EditorTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Records the database path under "sq_url_key" and opens the controller on that same path, the
     * file the shared note is written to.
     */
    private DBNotesController notes() {
        String url = Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db";
        prefs.edit().putString("sq_url_key", url).commit();
        DBNotesController db = new DBNotesController(app);
        db.open(url);
        return db;
    }

    private Save_to_note share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // setup drives the activity to resumed, so by the time it returns the shared text has been
        // handled.
        return Robolectric.buildActivity(Save_to_note.class, send).setup().get();
    }

    @Test
    public void saveToNoteStoresSharedText() {
        Save_to_note screen = share("shared text");
        DBNotesController db = notes();
        assertEquals(1, db.getCount());
        // Column 2 of the row holds the note text.
        assertEquals("shared text", db.readData().getString(2));
        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveToNoteRefusesAtTenNotes() {
        DBNotesController db = notes();
        // Ten rows with empty titles reach the limit before anything is shared.
        for (int i = 0; i < 10; i++) db.insertData("", "note " + i);
        Save_to_note screen = share("eleventh");
        assertEquals(10, db.getCount());
        assertEquals(app.getString(R.string.message_for_notes_in_free), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveToNoteSaysNotSavedWhenTheDatabaseCannotOpen() throws Exception {
        // The base class makes the notes database impossible to open; the screen still finishes,
        // after a not-saved toast.
        unopenableNotesDatabase();
        Save_to_note screen = share("kept nowhere");
        assertEquals(app.getString(R.string.save_not), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myWidgetShowsStoredText() {
        app.getSharedPreferences("PREFS_WRITE", Context.MODE_PRIVATE).edit().putString("Text", "widget text").commit();
        // Creating the widget runs its update, which reads "Text" from "PREFS_WRITE" into the
        // static views drawn below.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidget.class, R.layout.widget);
        // Robolectric's AppWidgetManager drops updates by ComponentName, so the views that
        // onUpdate handed to it are drawn here.
        TextView tv = MyWidget.remoteViews.apply(app, null).findViewById(R.id.tv);
        assertEquals("widget text", tv.getText().toString());
    }
}
