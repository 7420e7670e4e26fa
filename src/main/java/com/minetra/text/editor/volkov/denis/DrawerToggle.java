package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The action bar toggle of TextEditorMainActivity's notes drawer. The AndroidX toggle draws its
 * own indicator, so drawerImageRes is kept for the disabled-indicator state only.
 */
class DrawerToggle extends ActionBarDrawerToggle {
    private final TextEditorMainActivity mainActivity;

    DrawerToggle(TextEditorMainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // drawerImageRes is not passed up, since the AndroidX constructor takes only the two
        // description strings.
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = mainActivity;
        // This icon shows only while the toggle's own drawer indicator is turned off.
        setHomeAsUpIndicator(drawerImageRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // The panel item's title follows the features panel, as onBackPressed keeps it.
        if (drawerView.getId() == R.id.right_drawer && mainActivity.searchMenuItem != null)
            mainActivity.searchMenuItem.setTitle(R.string.openpanel);
    }
}
