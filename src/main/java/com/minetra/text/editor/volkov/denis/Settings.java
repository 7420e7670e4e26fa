/*
 * Hosts the app's preference screens. onCreate reads saved preferences to set orientation, theme
 * style and bar colours before it inflates the layout, then adds a PrefFragment to pref_container
 * on first creation. The static prefs and mSubScreen are shared with the nested fragment.
 * mSubScreen is non-null while a nested preference screen is showing, so closeScreen and back
 * rebuild the root fragment instead of finishing. Changing the style, theme, orientation or
 * status-bar key makes the fragment finish this activity and start a fresh one, so onCreate
 * applies the new look.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.Locale;

public class Settings extends AppCompatActivity{

    private FragmentTransaction ft;
    private Fragment preferenceFragment;
    /**
     * Shared with PrefFragment and reassigned on every onCreate, so it is set once any Settings
     * instance has been created.
     */
    static SharedPreferences prefs;
    /**
     * The nested PreferenceScreen currently shown, or null while the root screen shows. It is
     * static so the fragment's click and change handlers can set it.
     */
    static PreferenceScreen mSubScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Orientation, theme and display-cutout mode are all set before super.onCreate and
        // setContentView, so the window and the inflated views pick them up.
        Themes.orientation_screen(prefs.getString("orient_key", "1"),this);

        // Any style other than "1" selects the dark variants of the settings styles; for example
        // "2" or "3" makes switchStyle true.
        boolean switchStyle = false;
        String style = prefs.getString("style_key", "1");
        if(style != null) {
            if (!style.equals("1")) switchStyle = true;
        }

        // A custom colour is stored as a negative number string, which pref_theme maps to its blue
        // fallback. The next check therefore re-applies the grey style for custom colours.
        setTheme(Themes.pref_theme(prefs.getString("theme_text", "1"), switchStyle));

        String theme = prefs.getString("theme_text", "1");
        if(theme != null) if(theme.startsWith("-")) setTheme(Themes.pref_theme("6", switchStyle));

        // From Android P, content may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.settings);
        // change_theme returns a colour value, not a resource id, so it can go straight to
        // setNavigationBarColor, which needs Lollipop.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) if(theme != null) getWindow().setNavigationBarColor(Themes.change_theme(theme,this));

        // Custom colours have no matching style, so the toolbar and status bar are painted
        // directly.
        if(theme != null) if(theme.startsWith("-")) {
            toolbar.setBackgroundColor(Themes.change_theme(theme,this));
            Themes.status_bar_color(theme,this);
        }

        FrameLayout pref_container = findViewById(R.id.pref_container);

        if(theme != null) findViewById(R.id.fon_pref_bg).setBackgroundColor(Themes.change_theme(theme,this));

        // Each known style gets its own container background colour; any other value leaves the
        // layout's own background.
        if(style != null){
            switch (style) {
                case "1":
                    pref_container.setBackgroundColor(getResources().getColor(R.color.pref_white));
                    break;
                case "2":
                    pref_container.setBackgroundColor(getResources().getColor(R.color.pref_dark));
                    break;
                case "3":
                    pref_container.setBackgroundColor(getResources().getColor(R.color.pref_black));
                    break;
            }
        }

        // true hides the status bar; see Themes.status_bar.
        Themes.status_bar(prefs.getBoolean("stroka_sost_key", false),this);

        // On recreation the fragment manager restores the existing PrefFragment. Adding one only
        // on first creation avoids two fragments stacked in the container.
        if(savedInstanceState == null) {
            preferenceFragment = new PrefFragment();

            ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.pref_container, preferenceFragment).commit();
        }

        // Toolbar navigation takes the same path as the back key.
        toolbar.setNavigationOnClickListener(v -> closeScreen());

        // The static field outlives the finish-and-restart done in onSharedPreferenceChanged, so
        // each new instance starts with the root screen marked as shown.
        mSubScreen = null;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only when a nested screen is open, its view hierarchy state is stored in a bundle under
        // the "android:preferences" key of outState.
        if(mSubScreen != null){
            Bundle bundle = new Bundle();
            mSubScreen.saveHierarchyState(bundle);
            outState.putBundle("android:preferences", bundle);
        }
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    /**
     * From a nested screen this returns to the root by replacing the fragment with a new
     * PrefFragment and restoring the title. From the root it finishes the activity.
     */
    void closeScreen(){

        if(mSubScreen != null){

            FrameLayout pref_container = findViewById(R.id.pref_container);
            // The old fragment's views are removed and the fragment is replaced by a new root
            // fragment, so its preference listener no longer restarts the screen a second time.
            pref_container.removeAllViewsInLayout();

            preferenceFragment = new PrefFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.pref_container, preferenceFragment).commit();
            setTitle(R.string.settings);
            mSubScreen = null;

        }else finish();

    }

    /**
     * Shows R.xml.settings and listens for preference changes, either restarting Settings or
     * showing a toast. Clicks on specific keys become dialogs or activity starts. Nested screens
     * are swapped in place through onPreferenceStartScreen, and the open one is recorded in the
     * outer mSubScreen.
     */
    public static class PrefFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener,PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

        /**
         * Language value written when none is saved yet. It stays "1" unless the device locale
         * matches one of the checked languages.
         */
        private String standart_lang = "1";

        /**
         * Theme picker dialog, created in the theme_text click branch and dismissed by the colour
         * buttons.
         */
        private AlertDialog alertDialog;
        /**
         * Used only to carry the starting colour handed to CustomColor.
         */
        private final Paint mPaint = new Paint();

        /**
         * Maps the tapped colour button to a theme number and saves it. The apply reaches
         * onSharedPreferenceChanged for theme_text, which restarts Settings with the new theme.
         */
        private final View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences.Editor ed = prefs.edit();

                switch (v.getId()) {
                    case R.id.blue:
                        ed.putString("theme_text", "1");
                        break;
                    case R.id.green:
                        ed.putString("theme_text", "2");
                        break;
                    case R.id.pink:
                        ed.putString("theme_text", "3");
                        break;
                    case R.id.yellow:
                        ed.putString("theme_text", "4");
                        break;
                    case R.id.red:
                        ed.putString("theme_text", "5");
                        break;
                    case R.id.grey:
                        ed.putString("theme_text", "6");
                        break;
                    case R.id.ara:
                        ed.putString("theme_text", "7");
                        break;
                    case R.id.wood:
                        ed.putString("theme_text", "8");
                        break;
                    case R.id.dark:
                        ed.putString("theme_text", "9");
                        break;
                    case R.id.night:
                        ed.putString("theme_text", "10");
                        break;

                }

                ed.apply();
                // alertDialog is set here, because this listener is attached only to buttons
                // inside the dialog built in onPreferenceTreeClick.
                alertDialog.dismiss();
            }
        };

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // rootKey selects which screen of the XML becomes the root; null gives the top-level
            // screen.
            setPreferencesFromResource(R.xml.settings, rootKey);

            PRO();

            // Registered before the language write below, so that write also reaches
            // onSharedPreferenceChanged.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

            Preference pref_lang = findPreference("lang_text");

            // Runs only when no language has been chosen yet. ISO3 codes "eng", "rus" and "ukr"
            // map to "1", "2" and "3"; any other locale keeps "1".
            if(pref_lang != null && ((ListPreference)pref_lang).getValue() == null) {
                if (Locale.getDefault().getISO3Language().equals("eng")) standart_lang = "1";
                if (Locale.getDefault().getISO3Language().equals("rus")) standart_lang = "2";
                if (Locale.getDefault().getISO3Language().equals("ukr")) standart_lang = "3";

                if(getContext() != null) PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("lang_text",standart_lang).apply();
            }

        }

        void PRO(){

        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-registers after onPause; the listener is also registered in onCreatePreferences.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // These two keys only show a toast and do not restart Settings.
            if(key.equals("lang_text") || key.equals("sq_url_key")) Toast.makeText(getContext(),R.string.restart_app_for_language,Toast.LENGTH_SHORT).show();

            // These are the keys Settings.onCreate reads for its own appearance. The activity
            // finishes with RESULT_OK and a new Settings starts so onCreate reapplies them.
            // mSubScreen is cleared so the new instance starts on the root screen.
            if(key.equals("style_key") || key.equals("theme_text") || key.equals("orient_key") || key.equals("stroka_sost_key")){

                Intent intent = new Intent(getContext(), Settings.class);
                finish();
                startActivity(intent);
                mSubScreen = null;

            }

        }

        @Override
        public void onStop() {
            super.onStop();
            // Unregistering repeats the call in onPause; removing a listener that is not
            // registered has no effect.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Finishes the host activity with RESULT_OK and an empty intent. Once the fragment is
         * detached and getActivity is null, it does nothing.
         */
        public void finish() {

            Intent intent = new Intent();
            if(getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                super.getActivity().finish();
            }

        }

        Activity getMyActivity(){
            return getActivity();
        }

        /**
         * Static so it needs only a Context. Its positive button opens the store listing through
         * an ACTION_VIEW intent. A null context shows nothing.
         */
        static void BuyPro(Context context) {

            if(context != null){
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getString(R.string.pro));
                alert.setMessage(context.getString(R.string.text_for_buy_pro));
                alert.setPositiveButton(context.getString(R.string.buy_on_gplay), (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.minetra.text.editor.volkov.denis.buy"));
                    context.startActivity(intent);
                });
                alert.show();
            }
        }

        @Override
        public boolean onPreferenceTreeClick(@NonNull Preference preference) {

            switch(preference.getKey()){
                case "pref2_key":
                case "pref2_key1":
                case "pref2_key2":
                case "pref2_key3":
                    // Only records the nested screen and sets the activity title. Returning true
                    // marks the click as handled.
                    if(getMyActivity() != null){
                        mSubScreen = (PreferenceScreen)findPreference(preference.getKey());
                        getMyActivity().setTitle(mSubScreen.getTitle());
                    }
                    return true;

                case "AboutKey":
                    if(getContext() != null) new AlertDialog.Builder(getContext()).setView(View.inflate(getContext(),R.layout.dialog_about,null)).create().show();
                    return true;
                // Finishes Settings with RESULT_OK, then starts FirstScreen.
                case "StartKey":

                    Intent intent = new Intent(getContext(), FirstScreen.class);
                    finish();
                    startActivity(intent);
                    return true;

                case "HelpKey":
                    startActivity(new Intent(getContext(), Help.class));
                    return true;
                case "BuyPRO":
                    BuyPro(getContext());
                    return true;
                case "WidgetKey":
                    startActivity(new Intent(getContext(), WidgetSettings.class));
                    return true;
                case "SearchKey":

                    // The size is stored as a string; the default "16" parses to 16.0f for the
                    // FontSize dialog.
                    String text_size_pref = prefs.getString("size_text", "16");
                    if (text_size_pref != null) {
                        FontSize fontSize = new FontSize(getActivity(), Float.parseFloat(text_size_pref), false,
                                prefs.getBoolean("increase_checked",false),prefs.getString("style_key", "1"),prefs.getString("theme_text", "1"));
                        fontSize.show();
                    }
                    return true;
                case "theme_text":
                    if (getContext() != null) {
                        // Read once when the dialog is built. Both the check mark and the neutral
                        // button's starting colour use this value.
                        final String theme = prefs.getString("theme_text", "1");
                        final AlertDialog.Builder dialogB = new AlertDialog.Builder(getContext()).setTitle(R.string.theme);
                        final View layout = View.inflate(getContext(), R.layout.dialog_color, null);
                        dialogB.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());

                        dialogB.setNeutralButton(getString(R.string.other_color), (dialog, which) -> {
                            if(theme != null) {
                                // A custom theme string such as "-16777216" parses to the colour
                                // 0xFF000000. Numbered themes start the picker from a fixed
                                // default colour instead.
                                if (theme.startsWith("-")) mPaint.setColor(Integer.parseInt(theme));
                                else  mPaint.setColor(Color.parseColor("#323266"));
                            }
                            CustomColor customColor = new CustomColor(getContext(), mPaint.getColor(),prefs.getString("style_key", "1"),prefs.getString("theme_text", "1"));
                            customColor.show();
                        });

                        dialogB.setView(layout);
                        alertDialog = dialogB.create();

                        ImageButton blue = layout.findViewById(R.id.blue);
                        ImageButton green = layout.findViewById(R.id.green);
                        ImageButton pink = layout.findViewById(R.id.pink);
                        ImageButton yellow = layout.findViewById(R.id.yellow);
                        ImageButton red = layout.findViewById(R.id.red);
                        ImageButton grey = layout.findViewById(R.id.grey);

                        blue.setOnClickListener(onClickListener);
                        green.setOnClickListener(onClickListener);
                        pink.setOnClickListener(onClickListener);
                        yellow.setOnClickListener(onClickListener);
                        red.setOnClickListener(onClickListener);
                        grey.setOnClickListener(onClickListener);

                        // Marks the saved theme with a check image. Only themes 1 to 6 have a
                        // button here, so other values mark none.
                        if(theme != null) {
                            switch (theme) {
                                case "1": {
                                    blue.setImageResource(R.drawable.ok);
                                    blue.setContentDescription(getString(R.string.blue));
                                    break;
                                }
                                case "2": {
                                    green.setImageResource(R.drawable.ok);
                                    green.setContentDescription(getString(R.string.green));
                                    break;
                                }
                                case "3": {
                                    pink.setImageResource(R.drawable.ok);
                                    pink.setContentDescription(getString(R.string.pink));
                                    break;
                                }
                                case "4": {
                                    yellow.setImageResource(R.drawable.ok);
                                    yellow.setContentDescription(getString(R.string.yellow));
                                    break;
                                }
                                case "5": {
                                    red.setImageResource(R.drawable.ok);
                                    red.setContentDescription(getString(R.string.red));
                                    break;
                                }
                                case "6": {
                                    grey.setImageResource(R.drawable.ok);
                                    grey.setContentDescription(getString(R.string.grey));
                                    break;
                                }
                            }
                        }

                        alertDialog.show();

                        // getButton returns the button only after show, so this call must come
                        // after show.
                        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
                    }
                    return true;
                case "mezh_interval":

                    // Stored as a string with default "0" and parsed to an int for the Interval
                    // dialog.
                    String interval = prefs.getString("mezh_interval", "0");
                    if(interval != null){
                        Interval intervalDialog = new Interval(getActivity(),Integer.parseInt(interval),prefs.getString("style_key", "1"),prefs.getString("theme_text", "1"));
                        intervalDialog.show();
                    }
                    return true;

            }
            // Keys not listed above get the library's default handling.
            return super.onPreferenceTreeClick(preference);

        }

        @Override
        public Fragment getCallbackFragment() {
            return this;
        }

        @Override
        public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
            caller.setPreferenceScreen(pref);
            return true;
        }
    }

}
