/*
 * Checks what the launcher activity TextEditor does when it starts. With cleared preferences it
 * starts FirstScreen and finishes itself; otherwise it shows the editing panel, the text field and
 * a ten-row right drawer. When all-files access is reported as denied through AppOpsManager, it
 * shows a permission dialog instead. That dialog's positive button opens the all-files access
 * settings screen for a result, and its negative button finishes the activity.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends EditorTestBase {

    @Test
    public void firstRunOpensFirstScreen() {
        // commit writes synchronously, so the cleared preferences are in place before the activity
        // reads them during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        TextEditor editor = Robolectric.buildActivity(TextEditor.class).setup().get();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void laterRunShowsEditor() {
        TextEditor editor = Robolectric.buildActivity(TextEditor.class).setup().get();
        // Lets startup work posted to the main looper finish before view visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.osnpanel2).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editText1).getVisibility());
        // The right drawer's adapter holds ten feature rows on a normal start.
        assertEquals(10, ((android.widget.ListView) editor.findViewById(R.id.right_drawer)).getAdapter().getCount());
    }

    @Test
    public void laterRunWithoutStorageAccessAsksContinueOrExit() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED for this app's uid and package makes the storage-access check fail, which
        // is what brings up the dialog.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        TextEditor editor = Robolectric.buildActivity(TextEditor.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.message_permissions),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to the all-files access settings screen, started for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(editor).getNextStartedActivityForResult().intent.getAction());

        // A second activity is built because the first dialog was already answered;
        // getLatestDialog now returns the dialog this new activity showed.
        TextEditor second = Robolectric.buildActivity(TextEditor.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }
}
