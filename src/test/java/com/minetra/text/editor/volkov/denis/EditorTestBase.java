package com.minetra.text.editor.volkov.denis;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Storage granted, the wizard skipped, and the few steps every test repeats. */
abstract class EditorTestBase {

    @Before
    public void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("storage");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("start2", "1").putString("start1", "1").commit();
    }

    /** Runs the main looper, and waits for a file that is read on its own thread under a progress dialog. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Bounded at 1000 rounds of 10 ms, about 10 s, so a stuck read cannot hang the run.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume to its first layout.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    ActivityController<TextEditor> editorController;

    TextEditor editor() {
        editorController = Robolectric.buildActivity(TextEditor.class).setup();
        idle();
        return editorController.get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of the snackbar shown last in the activity's window, or null. */
    static String snackbar(Activity activity) {
        // Waits 600 ms so the snackbar is in the window before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar is let go before the next one: a queued one is held only weakly and may be lost.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        return text == null ? null : text.getText().toString();
    }

    /**
     * Selects a row by keys and holds the centre key down until the long press fires; meanwhile
     * the list's last row is bound, as a scroll does.
     */
    static void keyLongPress(android.widget.ListView list, int position) {
        // Key presses select rows only outside touch mode.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        list.requestFocus();
        list.setSelection(position);
        // A fixed 600 × 1000 px layout gives the selected row a view to press.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        list.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_CENTER,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.getAdapter().getView(list.getCount() - 1, null, list);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    }

    /** Points the notes database at a folder that cannot exist: a plain file stands in its place. */
    static void unopenableNotesDatabase() throws java.io.IOException {
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory(), "plain.txt");
        file.createNewFile();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sq_url_key", file.getPath() + "/Notes.db").commit();
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not an AlertDialog or is dismissed; callers such as
        // message and press then throw NullPointerException.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the latest dialog: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    static void press(int which) {
        // Takes DialogInterface values: -1 positive, -2 negative, -3 neutral.
        View button = dialog().getButton(which);
        button.performClick();
        idle();
    }

    /** The first EditText of the latest dialog, where the code puts its name field. */
    static android.widget.EditText field() {
        return find(dialog().getWindow().getDecorView(), android.widget.EditText.class);
    }

    static <V extends View> V find(View view, Class<V> type) {
        // Depth-first in child order, so the first match in layout order wins; null if none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
