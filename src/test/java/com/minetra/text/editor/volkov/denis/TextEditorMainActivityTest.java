/*
 * Exercises TextEditorMainActivity end to end: storing, editing, deleting and limiting notes,
 * saving and opening files through FileManager, the save-before-leaving question, error toasts and
 * a screen turn. Load and save tasks run inline, and idle is called after each step before
 * asserting. File choice happens in two ways. fileManager runs a real FileManager from the
 * editor's request and passes its result back. Other tests pass receiveResult a hand-built intent
 * with type, file, puti and coding extras. The type extra is 1 on a save request and 0 on an open
 * request.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TextEditorMainActivityTest extends EditorTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void tasksRunAtOnce() {
        // The screen's load and save tasks then finish before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static TextEditorMainActivity start() {
        TextEditorMainActivity activity = Robolectric.buildActivity(TextEditorMainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String noteText(ListView notes, int position) {
        // Items of the notes list are Cursors already moved to that row, so the text column is
        // read straight from the returned cursor.
        Cursor row = (Cursor) notes.getItemAtPosition(position);
        return row.getString(row.getColumnIndex(DatabaseNotes.text));
    }

    /** Runs the file manager on the editor's request, lets act pick the file, and answers the editor. */
    private static void fileManager(TextEditorMainActivity editor, int type, java.util.function.Consumer<FileManager> act) {
        // Takes the editor's pending start request, so this must follow directly the click that
        // opens the file manager and come before anything else is started.
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(FileManager.class.getName(), request.getComponent().getClassName());
        // The default of -1 makes a missing type extra fail the check instead of matching 0.
        assertEquals(type, request.getIntExtra("type", -1));
        FileManager fm = Robolectric.buildActivity(FileManager.class, request).setup().get();
        idle();
        act.accept(fm);
        idle();
        // Hands the file manager's result code and data, whatever it set, back to the editor as
        // the answer to its request.
        shadowOf(editor).receiveResult(request, shadowOf(fm).getResultCode(), shadowOf(fm).getResultIntent());
        idle();
    }

    private static void tapFile(FileManager fm, String name) {
        RecyclerView list = fm.findViewById(R.id.recyclerview);
        // The list gets no height of its own under Robolectric, so it is laid out here to have rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Only rows the 800-pixel layout made visible exist as children, so a name further down
        // finds no row and nothing is clicked; if several rows match, each is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_recycler_item);
            if (name.equals(label.getText().toString())) list.getChildAt(i).performClick();
        }
    }

    private static String read(File file) throws Exception {
        // Reads as UTF-8, matching the coding extra the tests send.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void savesAndOpensNotesAndFiles() throws Exception {
        TextEditorMainActivity editor = start();
        EditText text = editor.findViewById(R.id.editText1);
        ListView notes = editor.findViewById(R.id.left_drawer);

        text.setText("first note");
        click(editor, R.id.savezametki_button);
        assertEquals(1, notes.getCount());
        // Storing a note also empties the text field.
        assertEquals("", text.getText().toString());
        // Clicking the row loads its text back; saving again then updates that note in place, so
        // the count stays at 1.
        notes.performItemClick(null, 0, 0);
        idle();
        assertEquals("first note", text.getText().toString());
        text.setText("first note, edited");
        click(editor, R.id.savezametki_button);
        assertEquals(1, notes.getCount());
        assertEquals("first note, edited", noteText(notes, 0));

        // A new text has no file yet: the file manager names it and the screen writes it there.
        click(editor, R.id.new_button);
        text.setText("hello file");
        click(editor, R.id.save_button);
        // The typed name a.txt and the AdditionButton3 click give the save target, which ends up
        // in the external storage root.
        fileManager(editor, 1, fm -> {
            ((EditText) fm.findViewById(R.id.editText1)).setText("a.txt");
            click(fm, R.id.AdditionButton3);
        });
        File file = new File(Environment.getExternalStorageDirectory(), "a.txt");
        assertEquals("hello file", read(file));
        assertEquals("a.txt", editor.getSupportActionBar().getTitle().toString());
        // With a path, saving asks first; overwrite writes the same file.
        text.setText("hello again");
        click(editor, R.id.save_button);
        // The positive button is the overwrite answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("hello again", read(file));

        click(editor, R.id.new_button);
        click(editor, R.id.open_button);
        fileManager(editor, 0, fm -> tapFile(fm, "a.txt"));
        // The opened text ends with a newline that the saved text did not have.
        assertEquals("hello again\n", text.getText().toString());
        assertEquals("a.txt", editor.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eleventhNoteIsRefused() {
        TextEditorMainActivity editor = start();
        EditText text = editor.findViewById(R.id.editText1);
        ListView notes = editor.findViewById(R.id.left_drawer);
        // Ten notes fill the list up to its limit.
        for (int i = 1; i <= 10; i++) {
            text.setText("note " + i);
            click(editor, R.id.savezametki_button);
        }
        assertEquals(10, notes.getCount());

        text.setText("note 11");
        click(editor, R.id.savezametki_button);
        assertEquals(editor.getString(R.string.message_for_notes_in_free),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(10, notes.getCount());
        // Position 0 holds the newest stored note, so note 10 leads the list, and the refused text
        // stays in the field.
        assertEquals("note 10", noteText(notes, 0));
        assertEquals("note 11", text.getText().toString());
    }

    @Test
    public void changedTextAsksBeforeItIsLeft() throws Exception {
        TextEditorMainActivity editor = start();
        EditText text = editor.findViewById(R.id.editText1);
        text.setText("draft");
        click(editor, R.id.new_button);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.q_save), shadowOf(question).getMessage().toString());
        // The negative button cancels: the text stays and no new document is begun.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("draft", text.getText().toString());

        // No drops the changes and goes on with the new document.
        click(editor, R.id.new_button);
        // The dialog object from the first question is clicked again, so this step depends on the
        // screen showing that same dialog a second time.
        question.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("", text.getText().toString());

        // Yes saves through the file manager first, then goes on to open a file.
        text.setText("draft 2");
        click(editor, R.id.open_button);
        // The positive button saves first: a type 1 request is started, and only after its result
        // does the open request follow.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(1, save.getIntExtra("type", -1));
        File file = new File(tmp.getRoot(), "b.txt");
        // puti carries the full path, while file holds only the name.
        shadowOf(editor).receiveResult(save, Activity.RESULT_OK, new Intent().putExtra("type", 1)
                .putExtra("file", "b.txt").putExtra("puti", file.getPath()).putExtra("coding", "UTF-8"));
        idle();
        assertEquals("draft 2", read(file));
        // The open request with type 0 is started only once the save has been written.
        assertEquals(0, shadowOf(editor).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void emptyTextIsNeitherStoredNorCopied() {
        TextEditorMainActivity editor = start();
        ListView notes = editor.findViewById(R.id.left_drawer);
        // Saving with empty text shows the text_empty toast and stores nothing.
        click(editor, R.id.savezametki_button);
        assertEquals(editor.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, notes.getCount());

        // Clears the toast record, so the next check can only see a toast raised after this point.
        ShadowToast.reset();
        ((EditText) editor.findViewById(R.id.editText1)).setText("  ");
        ListView features = editor.findViewById(R.id.right_drawer);
        // Position 3 of the features drawer puts the text on the clipboard; text made only of
        // spaces counts as empty, so the toast appears and no clip is set.
        features.performItemClick(null, 3, 3);
        idle();
        assertEquals(editor.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                editor.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertNull(clipboard.getPrimaryClip());
    }

    @Test
    public void keyLongPressDeletesTheSelectedNote() {
        TextEditorMainActivity editor = start();
        EditText text = editor.findViewById(R.id.editText1);
        ListView notes = editor.findViewById(R.id.left_drawer);
        for (String note : new String[]{"one", "two", "three"}) {
            text.setText(note);
            click(editor, R.id.savezametki_button);
        }
        // Position 0 is the newest note, three, and the dialog's first item is delete.
        keyLongPress(notes, 0);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(editor.getString(R.string.delete), String.valueOf(items.getItemAtPosition(0)));
        items.performItemClick(null, 0, 0);
        idle();
        assertEquals(2, notes.getCount());
        assertEquals("two", noteText(notes, 0));
        assertEquals("one", noteText(notes, 1));
    }

    @Test
    public void unreadableAndUnwritableFilesAreReported() {
        TextEditorMainActivity editor = start();
        click(editor, R.id.open_button);
        // gone.txt is never created in the temporary folder, so the open fails with the
        // cant_open_file toast.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("type", 0)
                .putExtra("file", "gone.txt").putExtra("puti", new File(tmp.getRoot(), "gone.txt").getPath()).putExtra("coding", "UTF-8"));
        idle();
        assertEquals(editor.getString(R.string.cant_open_file), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.editText1)).setText("typed");
        click(editor, R.id.save_button);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(1, save.getIntExtra("type", -1));

        // A folder where the file should be cannot be written.
        shadowOf(editor).receiveResult(save, Activity.RESULT_OK, new Intent().putExtra("type", 1).putExtra("file", "x")
                .putExtra("puti", tmp.getRoot().getPath()).putExtra("coding", "UTF-8"));
        idle();
        assertEquals(editor.getString(R.string.save_not), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenTurnsBeforeALanguageIsChosen() {
        TextEditorMainActivity editor = start();
        EditText text = editor.findViewById(R.id.editText1);
        text.setText("kept");
        // The screen handles a turn itself (configChanges), so the system calls onConfigurationChanged.
        android.content.res.Configuration turned = new android.content.res.Configuration(editor.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Called directly, as the system would for a handled change; the activity is not
        // recreated, so the typed text must survive the turn.
        editor.onConfigurationChanged(turned);
        idle();
        assertEquals("kept", text.getText().toString());
    }
}
