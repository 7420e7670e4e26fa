/*
 * Robolectric tests that drive the TextEditor activity through its views and dialogs, then check
 * the text box, title, snackbars, toasts, started intents, clipboard and stored preferences. Each
 * test builds a fresh activity through EditorTestBase and acts by clicking views, pressing buttons
 * of the latest dialog or tapping right-drawer rows, running the main looper after each step so
 * dialogs and posted work settle before the assertions.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorTest extends EditorTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static EditText box(TextEditor e) {
        return e.findViewById(R.id.editText1);
    }

    private static String title(TextEditor e) {
        return ((TextView) e.findViewById(R.id.FileName_editText)).getText().toString();
    }

    /**
     * Uses the position as the row id too, then idles so the chosen feature's view or dialog
     * exists before the test looks for it.
     */
    private static void panel(TextEditor e, int position) {
        ((ListView) e.findViewById(R.id.right_drawer)).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void typingMarksChangedNewClearsAndLongPressRenames() {
        TextEditor e = editor();
        assertEquals("New file", title(e));
        // A programmatic setText counts as an edit: the title gains a leading asterisk.
        box(e).setText("Первая строка\nsecond");
        assertEquals("*New file", title(e));

        click(e, R.id.new_button);
        // Neutral on the question discards the changes, so the box empties and the asterisk goes.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", box(e).getText().toString());
        assertEquals("New file", title(e));

        // The long press opens a dialog whose first EditText takes the new name; positive applies
        // it.
        e.findViewById(R.id.FileName_editText).performLongClick();
        idle();
        field().setText("Письмо");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Письмо", title(e));
    }

    @Test
    public void unsavedChangesAskedBeforeNewOpenAndLeaving() {
        TextEditor e = editor();
        box(e).setText("текст");
        click(e, R.id.new_button);
        assertEquals(str(R.string.q_save), message(dialog()));
        // Negative cancels: the text and its changed state stay, so the next click asks again.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("текст", box(e).getText().toString());

        click(e, R.id.open_button);
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent open = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(0, open.getIntExtra("type", -1));

        click(e, R.id.open_button);
        // Positive saves first; with no file behind the text, the file manager starts in save mode
        // 1 carrying the text, while neutral above went on to open mode 0.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent save = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(1, save.getIntExtra("type", -1));
        assertEquals("текст", save.getStringExtra("text"));

        e.onBackPressed();
        idle();
        assertEquals(str(R.string.q_save), message(dialog()));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(e.isFinishing());
    }

    @Test
    public void searchIgnoresCaseAndFindNextEndsInNothingFound() {
        TextEditor e = editor();
        // Matches of any case sit at 0, 6 and 10; the last spans 10 to 13, and Find next after it
        // reports nothing instead of wrapping.
        box(e).setText("Кот и кот\nКОТ");
        panel(e, 0);
        assertEquals(View.VISIBLE, e.findViewById(R.id.search_panel).getVisibility());
        ((EditText) e.findViewById(R.id.search_text)).setText("кОт");
        click(e, R.id.start_search_button);
        assertEquals(0, box(e).getSelectionStart());
        click(e, R.id.next_search_button);
        assertEquals(6, box(e).getSelectionStart());
        click(e, R.id.next_search_button);
        assertEquals(10, box(e).getSelectionStart());
        assertEquals(13, box(e).getSelectionEnd());
        click(e, R.id.next_search_button);
        assertEquals(str(R.string.nothing_found), snackbar(e));
    }

    @Test
    public void replaceAllCountsAndNothingToReplaceSaysSo() {
        TextEditor e = editor();
        // The replacement is as long as the match, so offsets stay put: the next match at 6 is
        // selected after the first replace, the one at 15 after the second.
        box(e).setText("кот и кот,\nещё кот");
        panel(e, 1);
        assertEquals(View.VISIBLE, e.findViewById(R.id.replace_panel).getVisibility());
        ((EditText) e.findViewById(R.id.search_text)).setText("кот");
        ((EditText) e.findViewById(R.id.replace_text)).setText("пёс");
        click(e, R.id.start_replace_button);
        assertEquals("пёс и кот,\nещё кот", box(e).getText().toString());
        assertEquals(6, box(e).getSelectionStart());
        click(e, R.id.next_replace_button);
        assertEquals("пёс и пёс,\nещё кот", box(e).getText().toString());
        assertEquals(15, box(e).getSelectionStart());
        // Reset so replace all sees three matches and appends the count to the snackbar text; a
        // second run finds none.
        box(e).setText("кот и кот,\nещё кот");
        click(e, R.id.replace_all_button);
        assertEquals("пёс и пёс,\nещё пёс", box(e).getText().toString());
        assertEquals(str(R.string.replace_all_snack) + " 3", snackbar(e));

        click(e, R.id.replace_all_button);
        assertEquals(str(R.string.nothing_found), snackbar(e));
    }

    @Test
    public void replaceMatchesAnyCaseAndKeepsTheReplacementAsTyped() {
        TextEditor e = editor();
        // The first match is the capitalised one; the eleven-character replacement keeps its own
        // case, moving the next match from 6 to 14, spanning 14 to 17.
        box(e).setText("Кот и кот");
        panel(e, 1);
        ((EditText) e.findViewById(R.id.search_text)).setText("кот");
        ((EditText) e.findViewById(R.id.replace_text)).setText("Большой Пёс");
        click(e, R.id.start_replace_button);
        assertEquals("Большой Пёс и кот", box(e).getText().toString());
        assertEquals(14, box(e).getSelectionStart());
        assertEquals(17, box(e).getSelectionEnd());
        box(e).setText("Кот, КОТ и кот");
        click(e, R.id.replace_all_button);
        assertEquals("Большой Пёс, Большой Пёс и Большой Пёс", box(e).getText().toString());
        assertEquals(str(R.string.replace_all_snack) + " 3", snackbar(e));
    }

    @Test
    public void rightPanelSendsSharesCopiesAndInsertsCaption() {
        TextEditor e = editor();
        box(e).setText("Привет,\nмир");
        panel(e, 2);
        Intent sms = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("Привет,\nмир", sms.getStringExtra(Intent.EXTRA_TEXT));
        panel(e, 3);
        Intent share = shadowOf(e).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals("Привет,\nмир", share.getStringExtra(Intent.EXTRA_TEXT));
        panel(e, 4);
        ClipboardManager clip = (ClipboardManager) e.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Привет,\nмир", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.copied), snackbar(e));

        // With the cursor at 0 the caption goes first: separator, caption, separator and a line
        // break, before the old text.
        box(e).setSelection(0);
        panel(e, 5);
        field().setText("Заголовок");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(" :-|-|-|-: Заголовок :-|-|-|-: \nПривет,\nмир", box(e).getText().toString());
    }

    @Test
    public void emptyTextRefusedForNoteSmsShareAndCopy() {
        TextEditor e = editor();
        box(e).setText("  ");
        // Text of only spaces counts as empty for rows 2 to 4: each shows the empty-text snackbar,
        // starts nothing and leaves the clipboard unset.
        for (int position : new int[]{2, 3, 4}) {
            panel(e, position);
            assertEquals(str(R.string.text_empty), snackbar(e));
        }
        assertNull(shadowOf(e).getNextStartedActivity());
        assertFalse(((ClipboardManager) e.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        box(e).setText("");
        // An empty text is refused as a note too, so the left drawer's notes list stays empty.
        click(e, R.id.savezametki_button);
        assertEquals(str(R.string.text_empty), snackbar(e));
        assertEquals(0, ((ListView) e.findViewById(R.id.left_drawer)).getCount());
    }

    @Test
    public void fullscreenFontSizeReadModeAndBuyPro() {
        TextEditor e = editor();
        // Fullscreen hides the action bar and button panel; back restores both without closing the
        // screen.
        panel(e, 6);
        assertEquals(View.GONE, e.findViewById(R.id.action_bar).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.osnpanel2).getVisibility());
        e.onBackPressed();
        assertEquals(View.VISIBLE, e.findViewById(R.id.action_bar).getVisibility());
        assertEquals(View.VISIBLE, e.findViewById(R.id.osnpanel2).getVisibility());
        assertFalse(e.isFinishing());

        panel(e, 7);
        ((SeekBar) dialog().findViewById(R.id.id_Size)).setProgress(30);
        assertEquals(30 * e.getResources().getDisplayMetrics().scaledDensity, box(e).getTextSize(), 0.01);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("30.0", PreferenceManager.getDefaultSharedPreferences(e).getString("size_text", null));

        click(e, R.id.read_button);
        assertFalse(box(e).isEnabled());
        click(e, R.id.read_button);
        assertTrue(box(e).isEnabled());

        // Rows 8 and 9 only show the buy-Pro message; dismissing it lets dialog() see the next
        // row's dialog.
        for (int position : new int[]{8, 9}) {
            panel(e, position);
            assertEquals(str(R.string.text_for_buy_pro), message(dialog()));
            dialog().dismiss();
        }
    }

    @Test
    public void sharedTextOpensChangedAndViewedFileLoads() throws Exception {
        // Text shared from another app opens as an unsaved new file, hence the asterisk.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Из другого\nприложения");
        TextEditor e = start(TextEditor.class, send.setClass(RuntimeEnvironment.getApplication(), TextEditor.class));
        assertEquals("Из другого\nприложения", box(e).getText().toString());
        assertEquals("*New file", title(e));

        File file = tmp.newFile("заметка.txt");
        Files.write(file.toPath(), "Строка один\nline two".getBytes(StandardCharsets.UTF_8));
        // A viewed file loads with a line break after each line, the last included, and names the
        // title.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        e = start(TextEditor.class, view.setClass(RuntimeEnvironment.getApplication(), TextEditor.class));
        assertEquals("Строка один\nline two\n", box(e).getText().toString());
        assertEquals("заметка.txt", title(e));

        // Once the file is deleted, the same request shows the can't-open toast and leaves the box
        // empty.
        assertTrue(file.delete());
        e = start(TextEditor.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
                .setClass(RuntimeEnvironment.getApplication(), TextEditor.class));
        assertEquals(str(R.string.cant_open_file), ShadowToast.getTextOfLatestToast());
        assertEquals("", box(e).getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletModeNarrowsTheEditorOnLargeScreens() {
        TextEditor e = editor();
        assertEquals(11, ((ListView) e.findViewById(R.id.right_drawer)).getCount());
        panel(e, 10);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(e).getBoolean("tabletMode", false));
        int width = e.getResources().getDisplayMetrics().widthPixels;
        // Tablet mode, row 10 of the eleven, stores true and sets the action bar to the screen
        // width divided by 1.33, cast to int; toggling again restores -1, match parent.
        assertEquals((int) (width / 1.33), e.findViewById(R.id.action_bar).getLayoutParams().width);
        panel(e, 10);
        assertEquals(-1, e.findViewById(R.id.action_bar).getLayoutParams().width);
    }
}
