/*
 * Walks the two-page first-run screen on Robolectric. The language and theme spinners update the
 * greeting and background at once. The first press of next only switches pages and relabels the
 * button. A back press on the second page stores the choices and starts the editor, each choice as
 * a string one above its spinner index, so index 1 becomes "2" and index 2 becomes "3".
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    /**
     * Runs queued main-looper work so spinner selection callbacks have fired before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesRelabelRecolourAndAreStoredOnSecondNext() {
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        idle();
        ((Spinner) screen.findViewById(R.id.lang_spinner)).setSelection(1);
        // Index 1 is Russian, so the greeting is relabelled straight away.
        idle();
        TextView hello = screen.findViewById(R.id.hello_textView);
        assertEquals("Добро пожаловать!", hello.getText().toString());
        ((Spinner) screen.findViewById(R.id.theme_spinner)).setSelection(2);
        // Index 2 paints the root layout with the pink background colour.
        idle();
        assertEquals(ContextCompat.getColor(screen, R.color.bg_pink),
                ((ColorDrawable) screen.findViewById(R.id.glav).getBackground()).getColor());

        Button next = screen.findViewById(R.id.next_button);
        // The first press only switches to the second page; nothing is started yet.
        next.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.two_screen).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.first_screen).getVisibility());
        assertEquals("Начать", next.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Back on the second page stores "theme_text", "lang_text" and the "start1" flag, then
        // starts TextEditor and finishes this screen.
        screen.onBackPressed();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("3", prefs.getString("theme_text", null));
        assertEquals("2", prefs.getString("lang_text", null));
        assertEquals("1", prefs.getString("start1", null));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextEditor.class.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
