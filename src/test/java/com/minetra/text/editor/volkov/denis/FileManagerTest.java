/*
 * Drives the editor and its file manager end to end on Robolectric's emulated external storage.
 * Each test starts the editor and presses open or save. It then launches FileManager from the
 * intent the editor asked for, works its list, encoding spinner and dialogs, and hands the file
 * manager's result back to the editor. The helpers keep the system's lifecycle order: fileManager
 * pauses and stops the editor before the file manager starts, and giveBack restarts and resumes it
 * around the delivered result. Files live in a fresh TemporaryFolder under the storage root, so
 * most tests first tap that folder by its name.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest extends EditorTestBase {

    /**
     * Cyrillic text encoded as Windows-1251 differs byte for byte from UTF-8, so comparing raw
     * bytes shows which encoding was really used on read and write.
     */
    private static final Charset CP1251 = Charset.forName("Windows-1251");
    /**
     * Two lines end in a newline and the last does not, which lets the open test see how line
     * endings and the final line come back.
     */
    private static final String TEXT = "Привет, мир!\nВторая строка\nthird line";

    private TemporaryFolder tmp;

    @Before
    public void folder() throws Exception {
        // The folder is made under the external storage directory so the file manager, browsing
        // that tree, lists it by name.
        tmp = new TemporaryFolder(Environment.getExternalStorageDirectory());
        tmp.create();
    }

    /**
     * RecyclerView binds no rows until it is measured and laid out; the fixed 1080 by 4000 box is
     * tall enough for every row these tests create, so getChildCount equals the number of listed
     * entries.
     */
    private static RecyclerView files(FileManager fm) {
        RecyclerView list = fm.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Reads each bound row's label top to bottom, which is the order the file manager sorted them
     * in.
     */
    private static String[] names(FileManager fm) {
        RecyclerView list = files(fm);
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_recycler_item)).getText().toString();
        return names;
    }

    /**
     * Clicks the first row whose label matches exactly and lets the main looper run the click's
     * work; a name with no bound row fails the test instead of passing silently.
     */
    private static void tap(FileManager fm, String name) {
        RecyclerView list = files(fm);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_recycler_item)).getText().toString())) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        throw new AssertionError(name + " not listed");
    }

    /** Starts the file manager the editor asked for, as the system would. */
    private FileManager fileManager(TextEditor e) {
        // Stopping the editor first puts it in the state it has while another activity covers it;
        // giveBack depends on this to restart it.
        editorController.pause().stop();
        // The editor starts the file manager for a result, so its recorded intent is the one the
        // file manager must get to know whether it opens or saves.
        return start(FileManager.class, shadowOf(e).getNextStartedActivityForResult().intent);
    }

    /**
     * Selects by item text; if no item matches, the selection stays as it was.
     */
    private static void encoding(FileManager fm, String name) {
        Spinner spinner = fm.findViewById(R.id.cod_spinner);
        for (int i = 0; i < spinner.getCount(); i++)
            if (name.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        idle();
    }

    /**
     * Delivers the file manager's result code and data to the editor as the system would after it
     * finishes; the assert fails early if the file manager never finished.
     */
    private void giveBack(TextEditor e, FileManager fm) {
        assertTrue(fm.isFinishing());
        editorController.restart();
        shadowOf(e).receiveResult(new Intent(e, FileManager.class), shadowOf(fm).getResultCode(), shadowOf(fm).getResultIntent());
        editorController.resume();
        idle();
    }

    private static EditText box(TextEditor e) {
        return e.findViewById(R.id.editText1);
    }

    @Test
    public void openLoadsTheFileInTheChosenEncoding() throws Exception {
        File file = new File(tmp.getRoot(), "письмо.txt");
        Files.write(file.toPath(), TEXT.getBytes(CP1251));
        // With this preference value stored before the editor starts, the loaded text comes back
        // with CRLF endings and one extra trailing CRLF.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("line_determ", "2").commit();
        TextEditor e = editor();
        click(e, R.id.open_button);
        FileManager fm = fileManager(e);
        tap(fm, tmp.getRoot().getName());
        encoding(fm, "Windows-1251");
        tap(fm, "письмо.txt");
        giveBack(e, fm);
        // Worked example: each of the two "\n" becomes "\r\n", and "third line" gains a final
        // "\r\n".
        assertEquals(TEXT.replace("\n", "\r\n") + "\r\n", box(e).getText().toString());
        assertEquals("письмо.txt", ((TextView) e.findViewById(R.id.FileName_editText)).getText().toString());
    }

    @Test
    public void saveWritesTheChosenEncodingAndOverwriteAsksFirst() throws Exception {
        TextEditor e = editor();
        box(e).setText(TEXT);
        click(e, R.id.save_button);
        FileManager fm = fileManager(e);
        // A save from a document that has no file yet offers "New file" as the name.
        assertEquals("New file", ((EditText) fm.findViewById(R.id.editText1)).getText().toString());
        tap(fm, tmp.getRoot().getName());
        ((EditText) fm.findViewById(R.id.editText1)).setText("итог.txt");
        encoding(fm, "Windows-1251");
        click(fm, R.id.AdditionButton3);
        giveBack(e, fm);
        File file = new File(tmp.getRoot(), "итог.txt");
        assertArrayEquals(TEXT.getBytes(CP1251), Files.readAllBytes(file.toPath()));
        assertEquals("итог.txt", ((TextView) e.findViewById(R.id.FileName_editText)).getText().toString());

        box(e).append(" ещё");
        // Editing after a save puts an asterisk before the name to mark unsaved changes.
        assertEquals("*итог.txt", ((TextView) e.findViewById(R.id.FileName_editText)).getText().toString());
        click(e, R.id.save_button);
        // A second save of a document that already has a file asks first; the positive button
        // overwrites that file in place without opening the file manager.
        assertEquals(str(R.string.q_what_do_you_do), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals((TEXT + " ещё").getBytes(CP1251), Files.readAllBytes(file.toPath()));

        // Long-pressing the name opens a rename field; after the rename, the save dialog's neutral
        // button sends the document to the file manager instead of overwriting.
        e.findViewById(R.id.FileName_editText).performLongClick();
        idle();
        field().setText("копия письма.txt");
        press(DialogInterface.BUTTON_POSITIVE);
        click(e, R.id.save_button);
        press(DialogInterface.BUTTON_NEUTRAL);
        fm = fileManager(e);
        // The file manager returns with the last encoding and the renamed document's name, and
        // opens in the folder of the last save, where only the saved file is listed.
        assertEquals("Windows-1251", ((Spinner) fm.findViewById(R.id.cod_spinner)).getSelectedItem());
        assertEquals("копия письма.txt", ((EditText) fm.findViewById(R.id.editText1)).getText().toString());
        assertArrayEquals(new String[]{"итог.txt"}, names(fm));
        ((EditText) fm.findViewById(R.id.editText1)).setText("итог.txt");
        click(fm, R.id.AdditionButton3);
        // Naming an existing file asks before overwriting; the negative button keeps the file
        // manager open.
        assertEquals(str(R.string.q_file_exists), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!fm.isFinishing());
    }

    @Test
    public void bigFileAsksBeforeOpening() throws Exception {
        // setLength grows the file without writing content, so reaching the size that raises the
        // big-file question costs no real data.
        try (RandomAccessFile big = new RandomAccessFile(new File(tmp.getRoot(), "big.txt"), "rw")) {
            big.setLength(5_120_001);
        }
        TextEditor e = editor();
        click(e, R.id.open_button);
        FileManager fm = fileManager(e);
        tap(fm, tmp.getRoot().getName());
        tap(fm, "big.txt");
        // The question is shown as the dialog's title, not its message.
        assertEquals(str(R.string.q_big_file), ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Declining leaves the file manager open and a second tap asks again; accepting finishes
        // the file manager.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!fm.isFinishing());
        tap(fm, "big.txt");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(fm.isFinishing());
    }

    @Test
    public void browseListsFoldersFirstMovesUpByPathBarAndMakesFolders() throws Exception {
        // "абв" is three Cyrillic letters of two UTF-8 bytes each, so b.txt holds 6 bytes.
        Files.write(tmp.newFile("b.txt").toPath(), "абв".getBytes("UTF-8"));
        tmp.newFile("A.txt");
        tmp.newFile(".hidden");
        tmp.newFolder("zeta");
        tmp.newFolder("Beta");
        TextEditor e = editor();
        click(e, R.id.save_button);
        FileManager fm = fileManager(e);
        tap(fm, tmp.getRoot().getName());
        // Folders come before files, and ".hidden" is left out while "hide" is unset.
        assertArrayEquals(new String[]{"Beta", "zeta", "A.txt", "b.txt"}, names(fm));
        // Row 3 is b.txt, and its 6 bytes show as "6 B".
        assertEquals("6 B", ((TextView) files(fm).getChildAt(3).findViewById(R.id.size)).getText().toString());
        // Row 0 is the folder Beta, which shows a count of its files instead of a size; it is
        // empty, so 0.
        assertEquals(str(R.string.files) + " 0", ((TextView) files(fm).getChildAt(0).findViewById(R.id.size)).getText().toString());

        // Back moves up to the storage root, where the temporary folder is listed.
        click(fm, R.id.button_back);
        assertTrue(java.util.Arrays.asList(names(fm)).contains(tmp.getRoot().getName()));
        tap(fm, tmp.getRoot().getName());
        tap(fm, "zeta");
        // An empty folder shows the empty-folder text.
        assertEquals(View.VISIBLE, fm.findViewById(R.id.empty_text).getVisibility());
        // With "hide" set to true, the next listing includes hidden entries, as the listing after
        // the path-bar jump shows.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(fm).edit().putBoolean("hide", true).commit();
        TextView bar = fm.findViewById(R.id.url);
        // The path bar holds clickable spans over its segments; clicking the span under the
        // temporary folder's name jumps back up to that folder.
        int at = bar.getText().toString().indexOf(tmp.getRoot().getName());
        ((Spanned) bar.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(bar);
        idle();
        // The hidden file sorts ahead of the other files but still after both folders.
        assertArrayEquals(new String[]{"Beta", "zeta", ".hidden", "A.txt", "b.txt"}, names(fm));

        // Creating a folder makes it on disk and enters it, so the path bar then ends with its
        // name.
        click(fm, R.id.AdditionButton);
        field().setText("Новая");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(tmp.getRoot(), "Новая").isDirectory());
        assertTrue(bar.getText().toString().endsWith("Новая"));
        // After going back up, the same name is refused with a toast because the folder already
        // exists.
        click(fm, R.id.button_back);
        click(fm, R.id.AdditionButton);
        field().setText("Новая");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.folder_exists), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the bookmark panel's entries by name, in panel order.
     */
    private static String[] bookmarks(FileManager fm) {
        ListView list = fm.findViewById(R.id.bookmarks_panel);
        String[] names = new String[list.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((BookmarksItem) list.getItemAtPosition(i)).getName();
        return names;
    }

    /**
     * A long press calls the panel's listener directly with no view, since only the position
     * matters; a short press goes through performItemClick.
     */
    private static void bookmark(FileManager fm, int position, boolean longPress) {
        ListView list = fm.findViewById(R.id.bookmarks_panel);
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        else list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void bookmarksMoveFromPreferencesOpenRenameDeleteAndStopAtTheLimit() throws Exception {
        File zeta = tmp.newFolder("zeta");
        // A bookmark stored under the preference key "bkm1" before the file manager starts appears
        // in the panel after the three fixed entries.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("bkm1", zeta.getPath()).commit();
        TextEditor e = editor();
        click(e, R.id.open_button);
        FileManager fm = fileManager(e);
        String home = str(R.string.home_folder), root = str(R.string.root_folder), add = str(R.string.add_bookmark);
        assertArrayEquals(new String[]{home, root, add, "zeta"}, bookmarks(fm));
        // A second file manager start still lists "zeta" once, so the stored bookmark is not read
        // in again on every start.
        fm = start(FileManager.class, fm.getIntent());
        assertArrayEquals(new String[]{home, root, add, "zeta"}, bookmarks(fm));

        click(fm, R.id.AdditionButton2);
        // Entry 3 opens the empty "zeta" folder, the root entry leaves an empty path bar, and the
        // home entry lists the storage root.
        bookmark(fm, 3, false);
        assertEquals(View.VISIBLE, fm.findViewById(R.id.empty_text).getVisibility());
        bookmark(fm, 1, false);
        assertEquals("", ((TextView) fm.findViewById(R.id.url)).getText().toString());
        bookmark(fm, 0, false);
        assertTrue(java.util.Arrays.asList(names(fm)).contains(tmp.getRoot().getName()));
        tap(fm, tmp.getRoot().getName());
        // Each tap on the add entry bookmarks the current folder, the same folder both times,
        // giving six entries; a third tap is refused with the limit snackbar and the count stays
        // at six.
        bookmark(fm, 2, false);
        bookmark(fm, 2, false);
        assertEquals(6, bookmarks(fm).length);
        bookmark(fm, 2, false);
        assertEquals(str(R.string.message_for_bookmarks_in_free), snackbar(fm));
        assertEquals(6, bookmarks(fm).length);

        // A long press opens a menu whose first item renames and second deletes; after entry 4 is
        // deleted, the second bookmark of the same folder moves up into its place.
        bookmark(fm, 4, true);
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        field().setText("Работа");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Работа", bookmarks(fm)[4]);
        bookmark(fm, 4, true);
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertArrayEquals(new String[]{home, root, add, "zeta", tmp.getRoot().getName()}, bookmarks(fm));
    }
}
