/*
 * Each method turns one stored preference string into what the UI needs. These are colour resource
 * ids for backgrounds and hints, charset names, typeface styles and fonts, and text colours.
 * Others make calls that set orientation, fullscreen, keep-screen-on and status bar colour on an
 * activity. Settings uses pref_theme, change_theme, status_bar_color, orientation_screen and
 * status_bar to style itself around inflating its layout. Custom theme colours are stored as the
 * colour's signed integer string, so values starting with "-" are handled apart in the colour
 * methods.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Maps the numeric string values stored in preferences to resources and platform constants. The
 * methods parse their argument with Integer.parseInt and throw NumberFormatException on
 * non-numeric input; only status_bar_color and change_theme also take "-BLACK".
 */
class Themes {

    /**
     * Returns a colour resource id, not a colour; callers resolve it with ContextCompat.getColor,
     * as status_bar_color does. Numbers outside 1 to 10 fall back to blue.
     */
    static int fon(String background){
        switch(Integer.parseInt(background)){
            case 1: return R.color.bg_blue;
            case 2: return R.color.bg_green;
            case 3: return R.color.bg_pink;
            case 4: return R.color.bg_yellow;
            case 5: return R.color.bg_red;
            case 6: return R.color.bg_grey;
            case 7: return R.color.bg_bluegreen;
            case 8: return R.color.bg_wood;
            case 9: return R.color.bg_darkgrey;
            case 10: return R.color.bg_pctheme;
            default: return R.color.bg_blue;
        }
    }

    /**
     * Uses the same numbering as fon, for hint colours.
     */
    static int hint(String background){
        switch(Integer.parseInt(background)){
            case 1: return R.color.hint_blue;
            case 2: return R.color.hint_green;
            case 3: return R.color.hint_pink;
            case 4: return R.color.hint_yellow;
            case 5: return R.color.hint_red;
            case 6: return R.color.hint_grey;
            case 7: return R.color.hint_bluegreen;
            case 8: return R.color.hint_wood;
            case 9: return R.color.hint_darkgrey;
            case 10: return R.color.hint_pctheme;
            default: return R.color.hint_blue;
        }
    }

    /**
     * Returns a charset name for the stored encoding number; unlisted numbers such as "12" return
     * "UTF-8".
     */
    static String coding(String coding){
        switch(Integer.parseInt(coding)) {
            case 1: return "UTF-8";
            case 2: return "UTF-16";
            case 3: return "Windows-1251";
            case 4: return "ASCII";
            case 5: return "UTF-16LE";
            case 6: return "UTF-16BE";
            case 7: return "ISO-8859-1";
            case 8: return "GB2312";
            case 9: return "Windows-1252";
            case 10: return "ShiftJIS";
            case 11: return "CP866";
        }
        return "UTF-8";
    }

    static int typeface(String typeFace){
        switch (Integer.parseInt(typeFace)){
            // Unlisted numbers share case 1 through the default label, so they give NORMAL.
            case 1: default: return Typeface.NORMAL;
            case 2: return Typeface.BOLD;
            case 3: return Typeface.ITALIC;
            case 4: return Typeface.BOLD_ITALIC;
        }
    }

    static Typeface font(String font){

        switch (Integer.parseInt(font)){
            // Returns null for 1 and for unlisted numbers, so callers must accept a null Typeface.
            case 1: default:return null;
            case 2: return Typeface.SANS_SERIF;
            case 3: return Typeface.SERIF;
            case 4: return Typeface.MONOSPACE;
        }

    }

    static int color_text(String color)
    {
        // Returns colour values directly, unlike fon_text, which returns resource ids.
        switch (Integer.parseInt(color)){
            case 1: default: return Color.BLACK;
            case 2: return Color.WHITE;
            case 3: return Color.RED;
            case 4: return Color.GREEN;
            case 5: return Color.YELLOW;
            case 6: return Color.BLUE;
        }
    }

    static int fon_text(String fon_text)
    {
        switch (Integer.parseInt(fon_text)){
            case 1: default: return R.color.text_bg_light;
            case 2: return R.color.text_bg_black;
            case 3: return R.color.text_bg_red;
            case 4: return R.color.text_bg_green;
            case 5: return R.color.text_bg_yellow;
            case 6: return R.color.text_bg_blue;
        }
    }

    static int fon_text_dark(String fon_text)
    {
        // Matches fon_text for 1, 2 and unlisted numbers; only 3 to 6 use the darker resources.
        switch (Integer.parseInt(fon_text)){ // если тема тёмная
            case 1: default: return R.color.text_bg_light;
            case 2: return R.color.text_bg_black;
            case 3: return R.color.text_bg_red_dark;
            case 4: return R.color.text_bg_green_dark;
            case 5: return R.color.text_bg_yellow_dark;
            case 6: return R.color.text_bg_blue_dark;
        }
    }

    static void orientation_screen(String orient, AppCompatActivity activity){
        // 1 and unlisted numbers leave the orientation to the system.
        switch(Integer.parseInt(orient)){
            case 1: default: activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); break;
            case 2: activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); break;
            case 3: activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); break;
            case 4: activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); break;
        }
    }

    static void status_bar(boolean status_bar, AppCompatActivity activity){

        // true means full screen. The opposite flag is cleared first, so the window never carries
        // both FORCE_NOT_FULLSCREEN and FULLSCREEN.
        if(status_bar){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    static void active_screen(boolean checkActiveScreen, AppCompatActivity activity){
        // Keeps the display on while this activity's window is visible.
        if(checkActiveScreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    static void status_bar_color(String theme_text, AppCompatActivity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent status flag is cleared because setStatusBarColor has no effect while
            // it is set.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if(!theme_text.startsWith("-")) activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, fon(theme_text)));
            else{
                // Any other custom value is used as the colour itself; "-16777216", for example,
                // gives 0xFF000000.
                if(theme_text.equals("-BLACK")) activity.getWindow().setStatusBarColor(Color.BLACK);
                else activity.getWindow().setStatusBarColor(Integer.parseInt(theme_text));
            }
        }
    }

    /**
     * Returns a colour value and not a resource id. Numbered themes are resolved through fon;
     * "-BLACK" is opaque black, as in status_bar_color, and any other "-" value is the raw colour.
     */
    static int change_theme(String theme_text, AppCompatActivity activity){
        if(!theme_text.startsWith("-")) return ContextCompat.getColor(activity, fon(theme_text));
        else if(theme_text.equals("-BLACK")) return Color.BLACK;
        else return Integer.parseInt(theme_text);
    }

    static int pref_theme(String th, boolean switchStyle) {
        int theme;
        if(!switchStyle) {
            // Light branch. Any number outside 1 to 10, including a negative custom colour value,
            // falls back to the blue style.
            if (Integer.parseInt(th) == 1) theme = R.style.Settings_Blue_NoActionBar;
            else if (Integer.parseInt(th) == 2) theme = R.style.Settings_Green_NoActionBar;
            else if (Integer.parseInt(th) == 3) theme = R.style.Settings_Pink_NoActionBar;
            else if (Integer.parseInt(th) == 4) theme = R.style.Settings_Yellow_NoActionBar;
            else if (Integer.parseInt(th) == 5) theme = R.style.Settings_Red_NoActionBar;
            else if (Integer.parseInt(th) == 6) theme = R.style.Settings_Grey_NoActionBar;
            else if (Integer.parseInt(th) == 7) theme = R.style.Settings_Ara_NoActionBar;
            else if (Integer.parseInt(th) == 8) theme = R.style.Settings_Wood_NoActionBar;
            else if (Integer.parseInt(th) == 9) theme = R.style.Settings_DarkGrey_NoActionBar;
            else if (Integer.parseInt(th) == 10) theme = R.style.Settings_Night_NoActionBar;
            else theme = R.style.Settings_Blue_NoActionBar;
        }else {
            // When switchStyle is true, the Dark variants are chosen with the same numbering and
            // the same blue fallback.
            if (Integer.parseInt(th) == 1) theme = R.style.Settings_Dark_Blue_NoActionBar;
            else if (Integer.parseInt(th) == 2) theme = R.style.Settings_Dark_Green_NoActionBar;
            else if (Integer.parseInt(th) == 3) theme = R.style.Settings_Dark_Pink_NoActionBar;
            else if (Integer.parseInt(th) == 4)	theme = R.style.Settings_Dark_Yellow_NoActionBar;
            else if (Integer.parseInt(th) == 5) theme = R.style.Settings_Dark_Red_NoActionBar;
            else if (Integer.parseInt(th) == 6) theme = R.style.Settings_Dark_Grey_NoActionBar;
            else if (Integer.parseInt(th) == 7) theme = R.style.Settings_Dark_Ara_NoActionBar;
            else if (Integer.parseInt(th) == 8) theme = R.style.Settings_Dark_Wood_NoActionBar;
            else if (Integer.parseInt(th) == 9) theme = R.style.Settings_Dark_DarkGrey_NoActionBar;
            else if (Integer.parseInt(th) == 10) theme = R.style.Settings_Dark_Night_NoActionBar;
            else theme = R.style.Settings_Dark_Blue_NoActionBar;
        }
        return theme;
    }

}
