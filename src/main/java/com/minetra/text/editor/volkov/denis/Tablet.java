/*
 * Decides from the screen size class whether the device counts as a tablet. For a tablet in
 * landscape with the option on, it narrows a content layout and a drawer layout to the same
 * fraction of the screen width. In every other case both are set back to match their parent.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

class Tablet {

    static boolean isTablet(Context context){
        // Masks out the size bits of screenLayout. LARGE and XLARGE both pass, since XLARGE has
        // the higher value.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    static void CheckMode(Context context, Activity activity, boolean check_tablet, LinearLayout linearLayout, DrawerLayout drawerLayout) {

        if(isTablet(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && check_tablet){

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            // Both casts need the views to sit in LinearLayout parents; the drawer then gets the
            // same width.
            LinearLayout.LayoutParams lpt = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // 1/1.33 is about 75 percent: a 1920-pixel-wide display gives (int)1443.6 = 1443.
            lpt.width = (int)(width/1.33);
            linearLayout.setLayoutParams(lpt);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) drawerLayout.getLayoutParams();
            lp2.width = lpt.width;
            drawerLayout.setLayoutParams(lp2);

        }else{
            // Resetting to MATCH_PARENT undoes a narrowed width after rotating to portrait or
            // turning the option off.
            LinearLayout.LayoutParams lpt = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            lpt.width = LinearLayout.LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(lpt);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) drawerLayout.getLayoutParams();
            lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
            drawerLayout.setLayoutParams(lp2);
        }

    }

}
