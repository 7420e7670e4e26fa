/*
 * A settings screen built from the pref XML, with a toolbar coloured by the saved theme. onCreate
 * picks the light or dark style, the orientation and full screen mode from preferences before any
 * content exists. onPostCreate then adds a toolbar above the list, and each nested screen gets the
 * same treatment once its dialog is open, through onPreferenceTreeClick and showPreferenceScreen.
 * Three preferences open custom dialogs whose choices are written back through saveSizeSettings
 * and saveInterval.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

public class PrefActivity extends PreferenceActivity {

    SharedPreferences prefs;
    /**
     * Theme key read once in onCreate, default "1"; nested screen toolbars are coloured from this
     * value, so they keep the colour read when the activity was created.
     */
    String themeValue;
    String stateValue;
    String cachedValue;
    String styleValue;
    final Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style has to be chosen before super.onCreate creates any view; "1" selects the light
        // style, "2" the dark one, and any other value leaves the theme declared for the activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        styleValue=prefs.getString("style_key", "1");
        if(styleValue.equals("1"))setTheme(R.style.PrefTheme);
        if(styleValue.equals("2"))setTheme(R.style.PrefThemeDark);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref);
        themeValue = prefs.getString(getString(R.string.theme_text), "1");
        findPreference("StartKey").setOnPreferenceClickListener(new StartKeyClickListener(this));
        findPreference("SearchKey").setOnPreferenceClickListener(new SearchKeyClickListener(this));
        findPreference("mezh_interval").setOnPreferenceClickListener(new IntervalClickListener(this));

        //SET ORIENTATION
        switch (Integer.parseInt(prefs.getString("orient_key","1"))) {
            // orient_key holds a number as a string: "1", and any value without its own case,
            // leaves orientation unspecified, "2" follows the sensor, "3" locks portrait and "4"
            // landscape; a non-numeric value makes parseInt throw.
            case 1:
            default: {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }; break;
            case 2: {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }; break;
            case 3: {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }; break;
            case 4: {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }; break;
        }

        // With stroka_sost_key set the status bar is hidden; the force-not-fullscreen flag is
        // cleared first because it would override the full screen flag.
        if(prefs.getBoolean("stroka_sost_key", false))
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Runs once the content view exists, so the list can be found. From API 14 the list sits three
     * levels below a vertical LinearLayout, and a toolbar inserted at index 0 pushes the list
     * down. On older versions the list is taken out of the content frame, padded by the action bar
     * height and put back beneath the toolbar, which is added last so it draws over that padding.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        LinearLayout roots;
        Toolbar bar;
        ListView content;
        AppBarLayout bars;
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            roots=(LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            bars=(AppBarLayout)LayoutInflater.from(this).inflate(R.layout.settings_toolbar,roots,false);
            roots.addView(bars,0);
        }else{
            ViewGroup root=(ViewGroup)findViewById(android.R.id.content);
            content=(ListView)root.getChildAt(0);
            root.removeAllViews();
            bars=(AppBarLayout)LayoutInflater.from(this).inflate(R.layout.settings_toolbar,root,false);
            // getHeight is still 0 before layout, so if the action bar size attribute cannot be
            // resolved the list gets no top padding.
            int ht=bars.getHeight();
            TypedValue tv=new TypedValue();
            int actionBarHt=ht;
            if(this.getTheme().resolveAttribute(R.attr.actionBarSize,tv,true))actionBarHt=TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
            content.setPadding(0,actionBarHt,0,0);
            root.addView(content);
            root.addView(bars);
        }
        String themeValue = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.theme_text),"1");
        // The toolbar is the first child of the inflated app bar; its navigation button finishes
        // the activity.
        bar=(Toolbar)bars.getChildAt(0);
        bar.setTitleTextColor(Color.BLACK);
        bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,Themes.fon(themeValue))));
        bar.setNavigationOnClickListener(new ToolbarNavListener(this));
    }

    /**
     * super opens the nested screen's dialog first, which showPreferenceScreen relies on because
     * it looks up the list inside that dialog; returning false reports the click as not consumed
     * here.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference){
        super.onPreferenceTreeClick(preferenceScreen,preference);

        if(preference instanceof PreferenceScreen)
        {
            PreferenceScreen ps=(PreferenceScreen) preference;
            showPreferenceScreen(ps);
        }
        return false;
    }

    /**
     * Adds the app bar to a nested screen's dialog, titled with that screen's title. The list's
     * parent differs by version. From Android N it is a FrameLayout, where the toolbar overlaps
     * the list, so the list is padded 45 dp. From Jelly Bean it is a LinearLayout, where the
     * toolbar stacks above the list. Before that it is the content frame, handled as in
     * onPostCreate.
     */
    public void showPreferenceScreen(PreferenceScreen ps){
        Dialog dialog;
        ListView contents;
        AppBarLayout bars;
        int ht;
        int actionBarHt;
        ViewGroup root;
        Toolbar bar;
        dialog=ps.getDialog();
        // The dialog has its own window, so the full screen choice must be applied to it
        // separately.
        if(prefs.getBoolean("stroka_sost_key", false))
        {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FrameLayout roots = (FrameLayout)((ListView)dialog.findViewById(android.R.id.list)).getParent();
            contents = (ListView) dialog.findViewById(android.R.id.list);
            bars = (AppBarLayout) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, roots, false);
            int res = 45;
            // dp to pixels: at density 2.0 the 45 dp padding becomes 90 px, at 3.0 it becomes 135
            // px.
            int pixels = (int) (res * context.getResources().getDisplayMetrics().density);
            contents.setPadding(0, pixels, 0, 0);
            roots.addView(bars, 0);
        } else{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LinearLayout roots=(LinearLayout)((ListView)dialog.findViewById(android.R.id.list)).getParent();
            bars=(AppBarLayout)LayoutInflater.from(this).inflate(R.layout.settings_toolbar,roots,false);
            roots.addView(bars,0);
        }else{
            root=(ViewGroup) dialog.findViewById(android.R.id.content);
            contents=(ListView)root.getChildAt(0);
            root.removeAllViews();
            bars=(AppBarLayout)LayoutInflater.from(this).inflate(R.layout.settings_toolbar,root,false);
            ht=bars.getHeight();
            TypedValue tv=new TypedValue();
            actionBarHt=ht;
            if(this.getTheme().resolveAttribute(R.attr.actionBarSize,tv,true))actionBarHt=TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                contents.setPadding(0,actionBarHt,0,0);
                root.addView(contents);
                root.addView(bars);
            }
        }
        bar=(Toolbar)bars.getChildAt(0);
        bar.setTitle(ps.getTitle());
        bar.setTitleTextColor(Color.BLACK);
        bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,Themes.fon(themeValue))));
        // Navigation closes only this dialog, returning to the parent screen.
        bar.setNavigationOnClickListener(new DialogNavListener(this,dialog));
    }

    /**
     * Only when super produces no view for a tag are the listed widget names replaced, before
     * Lollipop, by AppCompat versions; returning null for any other name leaves creation to the
     * inflater's normal path.
     */
    @Override
    public View onCreateView(String name, Context context,
                             AttributeSet attrs) {
        View view = super.onCreateView(name, context, attrs);
        if (view == null) {
            // Before Lollipop, supply AppCompat-tinted widgets
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                switch (name) {
                    case "EditText":
                        return new AppCompatEditText(this, attrs);
                    case "Spinner":
                        return new AppCompatSpinner(this, attrs);
                    case "CheckBox":
                        return new AppCompatCheckBox(this, attrs);
                    case "RadioButton":
                        return new AppCompatRadioButton(this, attrs);
                    case "SeekBar":
                        return new AppCompatSeekBar(this, attrs);
                    case "CheckedTextView":
                        return new AppCompatCheckedTextView(this, attrs);
                    default:
                        break;
                }
            }
            view = null;
        }
        return view;
    }

    //Сохранение настроек размера шрифта из размера шрифта
    public void saveSizeSettings(String size_text, boolean inc)
    {
        // The size passes through Float, so "16" is stored as "16.0"; a non-numeric string throws
        // NumberFormatException before anything is written.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.size_text), String.valueOf(Float.valueOf(size_text)));
        editor.putBoolean("increase_checked", inc);
        editor.apply();
    }

    //Сохранение интервала
    public void saveInterval(String interv)
    {
        // Integer.valueOf normalises the index, so "07" is stored as "7"; a non-numeric value
        // throws before the edit is applied.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mezh_interval", String.valueOf(Integer.valueOf(interv)));
        editor.apply();
    }

    /** Restarts the first-run screen. */
    static class StartKeyClickListener implements Preference.OnPreferenceClickListener {
        private final PrefActivity activity;

        StartKeyClickListener(PrefActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            activity.startActivity(new Intent(activity, StartScreen.class));
            return true;
        }
    }

    /**
     * Font size dialog: the seek bar goes to 120, or to 240 with the larger sizes checked; OK
     * stores the size through saveSizeSettings.
     */
    static class SearchKeyClickListener implements Preference.OnPreferenceClickListener {
        private final PrefActivity activity;

        SearchKeyClickListener(PrefActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            View layout = View.inflate(activity, R.layout.dialog_font_size, null);
            final SeekBar size = layout.findViewById(R.id.id_Size);
            final TextView current = layout.findViewById(R.id.id_ViewSize);
            final TextView max = layout.findViewById(R.id.textView9);
            final CheckBox increase = layout.findViewById(R.id.checkBox_increase);
            increase.setVisibility(View.VISIBLE);
            // The listener is attached before the saved state is restored, so a saved checked
            // state raises the maximum to 240 through it; a checkbox only notifies on a change, so
            // an unchecked state keeps the layout's own maximum and label.
            increase.setOnCheckedChangeListener((button, checked) -> {
                size.setMax(checked ? 240 : 120);
                max.setText(String.valueOf(size.getMax()));
            });
            increase.setChecked(activity.prefs.getBoolean("increase_checked", false));
            size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    current.setText(String.valueOf(progress));
                }
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            // The saved size may be "16.0", so it is parsed as a float and truncated; the seek bar
            // clamps it to the maximum already set, which is why the checkbox is restored first.
            size.setProgress((int) Float.parseFloat(activity.prefs.getString(activity.getString(R.string.size_text), "16")));
            // Set again here because setProgress does not notify the listener when the value
            // equals the current progress.
            current.setText(String.valueOf(size.getProgress()));
            // Cancel just closes; only OK stores the size and the checkbox state.
            new AlertDialog.Builder(activity).setTitle(R.string.font_size).setView(layout)
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                            activity.saveSizeSettings(String.valueOf(size.getProgress()), increase.isChecked()))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
    }

    /** Line spacing choice from 100% to 200% in 5% steps; the step number is stored through saveInterval. */
    static class IntervalClickListener implements Preference.OnPreferenceClickListener {
        private final PrefActivity activity;

        IntervalClickListener(PrefActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Entry i reads i*5+100 percent: index 0 is "100%", index 4 is "120%", index 20 is
            // "200%".
            String[] steps = new String[21];
            for (int i = 0; i < steps.length; i++) steps[i] = (i * 5 + 100) + "%";
            new AlertDialog.Builder(activity).setTitle(R.string.line_spacing)
                    .setSingleChoiceItems(steps, Integer.parseInt(activity.prefs.getString("mezh_interval", "0")), (dialog, which) -> {
                        // Tapping a row saves its index at once and closes the dialog, so no
                        // confirm button is needed; the saved index preselects the row next time.
                        activity.saveInterval(String.valueOf(which));
                        dialog.dismiss();
                    })
                    .show();
            return true;
        }
    }

    /** The toolbar's navigation button closes the screen. */
    static class ToolbarNavListener implements View.OnClickListener {
        private final PrefActivity activity;

        ToolbarNavListener(PrefActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The navigation button of a nested screen's toolbar closes that screen's dialog. */
    static class DialogNavListener implements View.OnClickListener {
        private final Dialog dialog;

        DialogNavListener(PrefActivity activity, Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
