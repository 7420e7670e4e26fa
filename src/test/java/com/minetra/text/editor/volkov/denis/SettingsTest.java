/*
 * Drives the AndroidX Settings activity, which shows one PreferenceFragmentCompat in
 * pref_container and swaps nested screens into it. The tap helper lays out the fragment's
 * RecyclerView and clicks a preference's row by key. Each test then checks the stored value, the
 * dialog shown, the activity started, or a self-restart, where Settings finishes and starts a new
 * Settings. Language and database-path changes only show a toast, while theme, style, orientation
 * and status-bar changes restart the screen.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends EditorTestBase {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * setup takes the activity to resumed; idle then runs queued main-looper work before the
     * fragment is looked up.
     */
    private static Settings start() {
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        idle();
        return s;
    }

    private static PreferenceFragmentCompat fragment(Settings s) {
        return (PreferenceFragmentCompat) s.getSupportFragmentManager().findFragmentById(R.id.pref_container);
    }

    /** Taps the row of a preference on the screen that shows now, as a user does. */
    private static void tap(Settings s, String key) {
        RecyclerView list = fragment(s).getListView();
        // Rows get view holders only after measure and layout; the 5000-pixel height keeps every
        // row of a screen bound, so the holder lookup below finds even a low row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        int pos = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    @Test
    public void nestedScreenOpensWithTitleAndBackReturnsToRoot() {
        Settings s = start();
        assertNotNull(fragment(s).findPreference("BuyPRO"));
        // Opening the nested screen keeps the same fragment lookup working and sets the activity
        // title to the screen's title, "Text".
        tap(s, "pref2_key");
        assertEquals("pref2_key", fragment(s).getPreferenceScreen().getKey());
        assertEquals("Text", s.getTitle().toString());
        assertNotNull(fragment(s).findPreference("SearchKey"));

        // The first back returns to the root screen and title; only a second back finishes.
        s.onBackPressed();
        idle();
        assertEquals("Settings", s.getTitle().toString());
        assertNotNull(fragment(s).findPreference("pref2_key3"));
        assertFalse(s.isFinishing());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void themeDialogStoresColourAndRestartsWithOtherColourDisabled() {
        Settings s = start();
        tap(s, "theme_text");
        AlertDialog d = dialog();
        // The neutral button starts disabled; a colour click stores at once, here grey as "6",
        // then closes the dialog and restarts Settings.
        assertFalse(d.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled());
        d.findViewById(R.id.grey).performClick();
        assertEquals("6", prefs.getString("theme_text", null));
        assertFalse(d.isShowing());
        assertTrue(s.isFinishing());
        assertEquals(Settings.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fontSizeAndIntervalStoreTheirValues() {
        Settings s = start();
        tap(s, "pref2_key");
        tap(s, "SearchKey");
        AlertDialog d = dialog();
        ((CheckBox) d.findViewById(R.id.checkBox_increase)).setChecked(true);
        ((SeekBar) d.findViewById(R.id.id_Size)).setProgress(200);
        // Progress 200 is stored as "200.0", and the checked box as increase_checked true.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("200.0", prefs.getString("size_text", null));
        assertTrue(prefs.getBoolean("increase_checked", false));

        tap(s, "mezh_interval");
        d = dialog();
        ((SeekBar) d.findViewById(R.id.id_Size)).setProgress(4);
        // The line-spacing dialog reuses the id_Size seek bar; progress 4 is stored as the string
        // "4".
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("4", prefs.getString("mezh_interval", null));
    }

    @Test
    public void entriesOpenWhatTheySay() {
        Settings s = start();
        tap(s, "HelpKey");
        assertEquals(Help.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        tap(s, "WidgetKey");
        assertEquals(WidgetSettings.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        tap(s, "AboutKey");
        assertTrue(dialog().isShowing());
        tap(s, "BuyPRO");
        assertTrue(dialog().isShowing());
        // The buy dialog's positive button starts a view of a market: URI.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market", shadowOf(s).getNextStartedActivity().getData().getScheme());
        // The start entry opens the first-run screen and finishes Settings.
        tap(s, "StartKey");
        assertEquals(FirstScreen.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void styleOrientationAndStatusBarRestartTheScreen() {
        // Each key gets a fresh Settings, because every change restarts the screen; the finished
        // one is destroyed at the end of its pass.
        for (String key : new String[]{"style_key", "orient_key", "stroka_sost_key"}) {
            ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
            idle();
            Settings s = screen.get();
            // tap only finds keys on the screen now shown, so style_key is tapped back on the root
            // screen and the other two on the nested one.
            tap(s, "pref2_key1");
            if (key.equals("style_key")) {
                s.onBackPressed();
                idle();
            }
            tap(s, key);
            // The status-bar entry toggles on tap with no dialog; the other two pick item 1,
            // stored as "2".
            if (!key.equals("stroka_sost_key")) {
                ListView items = dialog().getListView();
                items.performItemClick(items.getChildAt(1), 1, 1);
                idle();
            }
            assertTrue(key, s.isFinishing());
            assertEquals(Settings.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            // The second lookup finds nothing, so each change starts exactly one new Settings.
            assertNull(key, shadowOf(s).getNextStartedActivity());
            screen.pause().stop().destroy();
        }
        assertEquals("2", prefs.getString("style_key", null));
        assertEquals("2", prefs.getString("orient_key", null));
        assertTrue(prefs.getBoolean("stroka_sost_key", false));
    }

    /** Opens Settings and picks Russian in the language list. */
    private static Settings chooseRussian() {
        Settings s = start();
        tap(s, "lang_text");
        ListView items = dialog().getListView();
        // Item 1 is Russian, stored as "2".
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle();
        return s;
    }

    @Test
    public void languageAndDatabasePathShowRestartMessageAndHelpListsRussianRows() {
        Settings s = chooseRussian();
        assertEquals("2", prefs.getString("lang_text", null));
        // A language change only asks for an app restart by toast, and Settings stays open.
        assertEquals(s.getString(R.string.restart_app_for_language), ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // Reset so the count below covers only the database-path change.
        ShadowToast.reset();
        tap(s, "pref2_key3");
        tap(s, "sq_url_key");
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("/storage/My.db");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("/storage/My.db", prefs.getString("sq_url_key", null));
        assertEquals(1, ShadowToast.shownToastCount());

        s.onBackPressed();
        idle();
        tap(s, "HelpKey");
        Help help = Robolectric.buildActivity(Help.class, shadowOf(s).getNextStartedActivity()).setup().get();
        // The help screen built from the intent Settings started follows the stored language and
        // has 35 rows.
        assertEquals("Справка", help.getTitle().toString());
        ListView rows = help.findViewById(R.id.HelpListView);
        assertEquals(35, rows.getAdapter().getCount());
        // Row 1 is the new-file entry and shows its icon.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(help.getString(R.string.help_new), ((TextView) row.findViewById(R.id.ItemDescription)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
    }

    /**
     * An editor opened after Russian was picked in Settings names its new document in Russian, and
     * a note saved from it keeps an empty title instead of taking that name.
     */
    @Test
    public void newDocumentNameFollowsLanguageChosenAfterSettingsWereShown() {
        Settings s = chooseRussian();
        TextEditor e = editor();
        assertEquals("Новый файл", ((TextView) e.findViewById(R.id.FileName_editText)).getText().toString());
        ((EditText) e.findViewById(R.id.editText1)).setText("текст");
        click(e, R.id.savezametki_button);
        Cursor row = (Cursor) ((ListView) e.findViewById(R.id.left_drawer)).getItemAtPosition(0);
        assertEquals("", row.getString(row.getColumnIndex(DatabaseNotes.title)));
    }
}
