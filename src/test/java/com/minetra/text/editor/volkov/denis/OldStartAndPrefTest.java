/*
 * Tests the older start screen and the framework-preference settings activity, whose nested
 * screens open as dialogs with their own toolbars. The start test follows the newer first-run
 * flow: the spinners recolour the screen, next switches pages, and back stores the choices and
 * opens TextEditorMainActivity. The settings test clicks list rows by position, because the
 * framework ListView shows preferences in their declared order. It then checks what the size and
 * line-spacing dialogs store and how each toolbar's navigation closes its level.
 */
package com.minetra.text.editor.volkov.denis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * StartScreen and PrefActivity: kept out of compilation (pom.xml) until TextEditorMainActivity
 * builds, which StartScreen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStartAndPrefTest {
    /**
     * Framework default preferences, the store these older screens write to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenStoresChoicesAndOpensOldEditor() {
        StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();
        ((Spinner) screen.findViewById(R.id.lang_choice)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.theme_choice)).setSelection(2);
        idle();
        assertEquals(screen.getColor(R.color.bg_pink),
                ((ColorDrawable) screen.findViewById(R.id.glav).getBackground()).getColor());
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.two_screen).getVisibility());
        // With Russian chosen, the second page's button reads "Готово".
        assertEquals("Готово", ((TextView) screen.findViewById(R.id.next_btn)).getText().toString());
        screen.onBackPressed();
        // Spinner indexes 2 and 1 are stored one higher, as "3" and "2".
        assertEquals("3", prefs.getString("theme_text", null));
        assertEquals("2", prefs.getString("lang_text", null));
        assertEquals("1", prefs.getString("start1", null));
        assertEquals(TextEditorMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Clicks each ImageButton child of the toolbar, the navigation icon among them; the last
     * asserts show this closes a nested screen or finishes the activity.
     */
    private static void clickNavigation(AppBarLayout bars) {
        Toolbar bar = (Toolbar) bars.getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        idle();
    }

    @Test
    public void prefActivityToolbarsAndClickListeners() {
        PrefActivity pref = Robolectric.buildActivity(PrefActivity.class).setup().get();
        ListView list = pref.getListView();
        // The list sits three levels below the root layout, whose first child is the AppBarLayout
        // holding the toolbar.
        ViewGroup roots = (ViewGroup) list.getParent().getParent().getParent();
        AppBarLayout rootBars = (AppBarLayout) roots.getChildAt(0);

        list.performItemClick(null, 4, 4); // StartKey
        assertEquals(StartScreen.class.getName(),
                shadowOf(pref).getNextStartedActivity().getComponent().getClassName());

        // The nested PreferenceScreen opens as a dialog, and the list's parent there holds that
        // screen's own AppBarLayout.
        list.performItemClick(null, 2, 2); // the nested "Text" screen
        idle();
        Dialog nested = ShadowDialog.getLatestDialog();
        ListView nestedList = nested.findViewById(android.R.id.list);
        AppBarLayout nestedBars = (AppBarLayout) ((ViewGroup) nestedList.getParent()).getChildAt(0);
        assertEquals(pref.getString(R.string.pref_text), ((Toolbar) nestedBars.getChildAt(0)).getTitle());

        nestedList.performItemClick(null, 0, 0); // SearchKey
        idle();
        AlertDialog size = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) size.findViewById(R.id.id_Size)).setProgress(30);
        // Progress 30 is stored as the float string "30.0"; reading increase_checked with a true
        // default and getting false shows the unchecked box was written.
        size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("30.0", prefs.getString("size_text", null));
        assertFalse(prefs.getBoolean("increase_checked", true));

        nestedList.performItemClick(null, 1, 1); // mezh_interval
        idle();
        AlertDialog interval = ShadowAlertDialog.getLatestAlertDialog();
        // Row 4 stores "4", and the choice dialog closes itself.
        interval.getListView().performItemClick(null, 4, 4);
        idle();
        assertEquals("4", prefs.getString("mezh_interval", null));
        assertFalse(interval.isShowing());

        // The nested toolbar's navigation closes only its dialog; the root toolbar's finishes the
        // activity.
        clickNavigation(nestedBars);
        assertFalse(nested.isShowing());
        clickNavigation(rootBars);
        assertTrue(pref.isFinishing());
    }
}
