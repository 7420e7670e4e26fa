/*
 * Covers the home-screen widgets, their settings screen and the SaveNote share target. Notes come
 * from the database at Notes/Notes.db under external storage, and style comes from the
 * WidgetColor, WidgetTextSize and WidgetTrans preferences. Notes are written directly through
 * DBNotesController. Widgets are created with ShadowAppWidgetManager, and their rows come from
 * WidgetFactory, driven by hand. Storing a shared note broadcasts UPDATE_ALL_WIDGETS. Cancelling
 * the settings, refusing an eleventh note or failing to open the database broadcasts nothing.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends EditorTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Each call opens a new controller on the same path, so notes written through one are read
     * back through the next.
     */
    private DBNotesController notes() {
        DBNotesController db = new DBNotesController(app);
        db.open(Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db");
        return db;
    }

    private void addNotes() {
        DBNotesController db = notes();
        db.insertData("Shopping", "milk");
        // This note is inserted second and has an empty title; it comes first in the widget list,
        // which puts the newest note at position 0.
        db.insertData("", "call Ann");
    }

    private SaveNote share(String text) {
        // Only create is run: the activity must store the text, show its toast and finish within
        // onCreate.
        return Robolectric.buildActivity(SaveNote.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).create().get();
    }

    @Test
    public void widgetsListNotesInSettingsStyleAndRowTapOpensThatNote() {
        addNotes();
        // Stores dark style, size step 4 and transparency step 5; each of the three widget sizes
        // must then draw the same background and white empty-list text.
        prefs.edit().putBoolean("WidgetColor", true).putInt("WidgetTextSize", 4).putInt("WidgetTrans", 5).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        for (Class<? extends android.appwidget.AppWidgetProvider> size : new Class[]{Widget.class, Widget.Widget3x2.class, Widget.Widget2x1.class}) {
            View view = widgets.getViewFor(widgets.createWidget(size, R.layout.widget));
            assertEquals(Color.parseColor("#80000000"), ((ColorDrawable) view.findViewById(R.id.widget_bg).getBackground()).getColor());
            assertEquals(Color.WHITE, ((TextView) view.findViewById(R.id.empty_widget)).getCurrentTextColor());
        }

        // The factory is taken from the service and driven by hand: onCreate, then
        // onDataSetChanged to load the rows, before getCount and getViewAt.
        WidgetFactory factory = (WidgetFactory) Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        FrameLayout parent = new FrameLayout(app);
        View first = factory.getViewAt(0).apply(app, parent);
        TextView text = first.findViewById(R.id.NoteTextWidget_textView);
        assertEquals("call Ann", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // At size step 4 the note text is 18 pixels, and the empty title gets size 0 rather than
        // being hidden.
        assertEquals(18f, text.getTextSize(), 0.01f);
        assertEquals(0f, ((TextView) first.findViewById(R.id.NoteTitleWidget_textView)).getTextSize(), 0f);
        View second = factory.getViewAt(1).apply(app, parent);
        assertEquals("Shopping", ((TextView) second.findViewById(R.id.NoteTitleWidget_textView)).getText().toString());

        // The row-click broadcast for position 1, the Shopping note, turns into a start of
        // TextEditor carrying that row.
        new Widget().onReceive(app, new Intent("com.minetra.text.editor.volkov.denis.itemonclick").putExtra(Widget.ITEM_POSITION, 1));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TextEditor.class.getName(), open.getComponent().getClassName());
        // Sets start1 and start2 before TextEditor is built from the tapped row's intent, so that
        // it shows the editor with that note's text.
        prefs.edit().putString("start1", "1").putString("start2", "1").commit();
        TextEditor editor = Robolectric.buildActivity(TextEditor.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("milk", ((EditText) editor.findViewById(R.id.editText1)).getText().toString());
    }

    private WidgetSettings preview() {
        WidgetSettings ws = Robolectric.buildActivity(WidgetSettings.class).setup().get();
        ((SeekBar) ws.findViewById(R.id.Transparency_seekBar)).setProgress(5);
        ((SeekBar) ws.findViewById(R.id.FontSize_seekBar)).setProgress(4);
        ws.findViewById(R.id.DarkStyle_radioButton).performClick();
        return ws;
    }

    @Test
    public void widgetSettingsPreviewFollowsAndOkStoresAndUpdatesWidgets() {
        addNotes();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(Widget.class, R.layout.widget);
        // A widget made before any settings are stored has a different background from the one
        // drawn after OK below.
        assertEquals(Color.parseColor("#CCFFFFFF"), ((ColorDrawable) widgets.getViewFor(id).findViewById(R.id.widget_bg).getBackground()).getColor());

        WidgetSettings ws = preview();
        assertEquals(Color.parseColor("#80000000"), ((ColorDrawable) ws.findViewById(R.id.widget_bg).getBackground()).getColor());
        ListView list = ws.findViewById(R.id.listView);
        View row = list.getAdapter().getView(1, null, list);
        TextView title = row.findViewById(R.id.NoteTitleWidget_textView);
        assertEquals("Shopping", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // In the settings preview a title at step 4 is 20 pixels, two more than note text in a
        // widget row at the same step.
        assertEquals(20f, title.getTextSize(), 0.01f);
        // Row 0 is the untitled note; the preview hides its title view, while the widget factory
        // gives it size 0.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.NoteTitleWidget_textView).getVisibility());

        ws.findViewById(R.id.OKwidget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("WidgetColor", false));
        assertEquals(4, prefs.getInt("WidgetTextSize", 0));
        // Each default differs from the value set in preview, so a key that was never stored fails
        // the check.
        assertEquals(5, prefs.getInt("WidgetTrans", 2));
        assertTrue(ws.isFinishing());
        // OK also redraws the widget made before it with the new background.
        assertEquals(Color.parseColor("#80000000"), ((ColorDrawable) widgets.getViewFor(id).findViewById(R.id.widget_bg).getBackground()).getColor());
    }

    @Test
    public void widgetSettingsCancelStoresNothing() {
        WidgetSettings ws = preview();
        ws.findViewById(R.id.CancelWidget).performClick();
        assertTrue(ws.isFinishing());
        // None of the three keys were written and no broadcast was sent, so Cancel changes neither
        // the settings nor the widgets.
        assertFalse(prefs.contains("WidgetColor") || prefs.contains("WidgetTextSize") || prefs.contains("WidgetTrans"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void saveNoteStoresSharedTextRefreshesWidgetsAndCloses() {
        SaveNote save = share("from another app");
        assertTrue(save.isFinishing());
        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        Cursor c = notes().readData();
        assertEquals(1, c.getCount());
        assertEquals("from another app", c.getString(c.getColumnIndex(DatabaseNotes.text)));
        assertEquals(Widget.UPDATE_ALL_WIDGETS, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void saveNoteRefusesAnEleventhNote() {
        DBNotesController db = notes();
        // Ten notes already reach the limit before the share.
        for (int i = 0; i < 10; i++) db.insertData("", "note " + i);
        SaveNote save = share("one too many");
        assertTrue(save.isFinishing());
        assertEquals(app.getString(R.string.message_for_notes_in_free), ShadowToast.getTextOfLatestToast());
        assertEquals(10, notes().getCount());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void saveNoteSaysNotSavedWhenTheDatabaseCannotOpen() throws Exception {
        unopenableNotesDatabase();
        SaveNote save = share("kept nowhere");
        assertTrue(save.isFinishing());
        assertEquals(app.getString(R.string.save_not), ShadowToast.getTextOfLatestToast());
        // After the failed open, sq_url_key holds the default external-storage database path.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db", prefs.getString("sq_url_key", null));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
