/*
 * A two-page first-run setup: the first page offers language and theme choices, the second shows
 * help, and one button moves forward and then finishes. Choosing from either spinner previews the
 * result at once, recolouring the page or relabelling it in the chosen language. Only the final
 * press writes the theme key, the language key and the start1 flag, in one edit. On the very first
 * run it also opens the text editor, and Back behaves exactly like the button.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class StartScreen extends Activity implements View.OnClickListener{
    Button nextButton;
    LinearLayout firstScreen;
    LinearLayout mainLayout;
    ScrollView twoScreen;
    Animation fadeIn;
    Spinner themeSpinner;
    Spinner langSpinner;
    SharedPreferences prefs;
    String themeValue;
    String langValue;
    String startFlag;
    ImageView onePic;
    ImageView twoPic;
    /**
     * Button text for the second page; LanguageSelectListener refreshes it so that switching to
     * page two uses the chosen language.
     */
    String finishLabel;
    TextView helpStartLabel;
    TextView helloLabel;
    TextView selectLanguageLabel;
    TextView selectThemeLabel;
    TextView helpLabel;
    int pageIndex;
    String isoLang;
    final Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The title bar has to be dropped before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);
        // The device locale's three-letter code preselects the language spinner: eng 0, rus 1, ukr
        // 2; any other locale keeps the spinner's initial position.
        isoLang=Locale.getDefault().getISO3Language();
        nextButton=(Button)findViewById(R.id.next_btn);
        fadeIn= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        themeSpinner=(Spinner) findViewById(R.id.theme_choice);
        langSpinner=(Spinner) findViewById(R.id.lang_choice);
        onePic=(ImageView) findViewById(R.id.one_pic);
        twoPic=(ImageView) findViewById(R.id.two_pic);
        finishLabel=getString(R.string.finish);
        helpStartLabel=(TextView) findViewById(R.id.textView10);
        selectLanguageLabel=(TextView) findViewById(R.id.textView2);
        selectThemeLabel=(TextView) findViewById(R.id.textView3);
        helloLabel=(TextView) findViewById(R.id.textView);
        helpLabel=(TextView) findViewById(R.id.textView7);

        nextButton.setOnClickListener(this);
        firstScreen=(LinearLayout)findViewById(R.id.first_screen);
        mainLayout=(LinearLayout)findViewById(R.id.glav);
        twoScreen=(ScrollView)findViewById(R.id.two_screen);
        prefs = PreferenceManager.
                getDefaultSharedPreferences(this);
        if(isoLang.equals("eng")){
            langSpinner.setSelection(0);
        }
        if(isoLang.equals("rus")){
            langSpinner.setSelection(1);
        }
        if(isoLang.equals("ukr")){
            langSpinner.setSelection(2);
        }

        // The first page fades in after 500 ms; onClick resets the offset to 0 so the second page
        // fades in at once.
        fadeIn.setStartOffset(500);
        firstScreen.startAnimation(fadeIn);

        // Both listeners only preview the choice; nothing is saved until the last button press.
        themeSpinner.setOnItemSelectedListener(new ThemeSelectListener(this));
        langSpinner.setOnItemSelectedListener(new LanguageSelectListener(this));
    }

    @Override
    public void onClick(View v)
    {
        SharedPreferences.Editor editor;

        switch(v.getId())
        {
            case R.id.next_btn:
            {
                editor = prefs.edit();
                themeValue=prefs.getString(getString(R.string.theme_text),"1");
                langValue=prefs.getString(getString(R.string.lang_text),"1");
                fadeIn.setStartOffset(0);
                // On the first press the pages swap, the page indicator images change, and the
                // break leaves the switch without saving anything.
                if(firstScreen.getVisibility()==View.VISIBLE)
                {
                    firstScreen.setVisibility(View.GONE);
                    twoScreen.setVisibility(View.VISIBLE);
                    onePic.setImageResource(R.drawable.one_un);
                    twoPic.setImageResource(R.drawable.two_n);
                    firstScreen.clearAnimation();
                    twoScreen.startAnimation(fadeIn);
                    nextButton.setText(finishLabel);
                    break;
                }
                // finish only schedules closing; the rest of this block still runs, so the choices
                // are saved and the editor can still be started.
                finish();

                //Тема
                switch (themeSpinner.getSelectedItemPosition())
                {
                    // Position n is saved as the string n+1, the same mapping the preview uses, so
                    // position 3 becomes "4"; a position outside 0 to 9 writes nothing and the
                    // earlier theme stays.
                    case 0: editor.putString(getString(R.string.theme_text), "1"); break;
                    case 1: editor.putString(getString(R.string.theme_text), "2"); break;
                    case 2: editor.putString(getString(R.string.theme_text), "3"); break;
                    case 3: editor.putString(getString(R.string.theme_text), "4"); break;
                    case 4: editor.putString(getString(R.string.theme_text), "5"); break;
                    case 5: editor.putString(getString(R.string.theme_text), "6"); break;
                    case 6: editor.putString(getString(R.string.theme_text), "7"); break;
                    case 7: editor.putString(getString(R.string.theme_text), "8"); break;
                    case 8: editor.putString(getString(R.string.theme_text), "9"); break;
                    case 9: editor.putString(getString(R.string.theme_text), "10"); break;
                }

                //Язык
                switch (langSpinner.getSelectedItemPosition())
                {
                    // Language positions map the same way, 0 to "1", 1 to "2" and 2 to "3"; any
                    // other position leaves the saved language unchanged.
                    case 0: editor.putString(getString(R.string.lang_text), "1"); break;
                    case 1: editor.putString(getString(R.string.lang_text), "2"); break;
                    case 2: editor.putString(getString(R.string.lang_text), "3"); break;
                }

                //open the editor on first start, then mark the first start as done
                startFlag=prefs.getString("start1","0");
                // start1 is absent or "0" only before the first completion, so the editor opens
                // just that once; later passes through this screen simply close it.
                if(startFlag.equals("0"))
                {
                    startActivity(new Intent(this, TextEditorMainActivity.class));
                }
                // The flag goes into the same edit as the theme and language, so apply writes all
                // three together.
                editor.putString("start1","1");
                editor.apply();
            }break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back never leaves the screen unsaved: on page one it moves to page two, and on page two
        // it saves and closes.
        nextButton.performClick();
    }

    /**
     * The theme choice recolours the page; positions 0 to 9 are the theme keys "1" to "10".
     */
    static class ThemeSelectListener implements AdapterView.OnItemSelectedListener {
        private final StartScreen screen;

        ThemeSelectListener(StartScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position is turned into its theme key, and Themes.fon gives the colour resource
            // passed to ContextCompat.getColor, the same call that colours the settings toolbar.
            screen.mainLayout.setBackgroundColor(ContextCompat.getColor(screen, Themes.fon(String.valueOf(position + 1))));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * The language choice (0 English, 1 Russian, 2 Ukrainian) relabels the page in that language.
     */
    static class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
        private final StartScreen screen;

        LanguageSelectListener(StartScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // updateConfiguration changes these Resources in place, so every later string lookup
            // through them uses the new locale; a position outside 0 to 2 keeps the current
            // locale.
            Resources res = screen.getResources();
            Configuration conf = res.getConfiguration();
            switch (position) {
                case 0: conf.locale = new Locale("en"); break;
                case 1: conf.locale = new Locale("ru"); break;
                case 2: conf.locale = new Locale("uk"); break;
            }
            res.updateConfiguration(conf, null);

            // Views already on screen keep their old text, so each label is set again from the
            // updated resources.
            screen.helloLabel.setText(res.getString(R.string.hello));
            screen.selectLanguageLabel.setText(res.getString(R.string.select_language));
            screen.selectThemeLabel.setText(res.getString(R.string.select_theme));
            screen.helpLabel.setText(res.getString(R.string.help));
            screen.helpStartLabel.setText(res.getString(R.string.help_start));
            screen.nextButton.setText(res.getString(R.string.next));
            screen.finishLabel = res.getString(R.string.finish);

            // The theme names are reloaded in the new language and the chosen theme kept.
            int theme = screen.themeSpinner.getSelectedItemPosition();
            // Replacing the adapter drops the selection, so the position saved just before is
            // restored afterwards.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(screen, R.array.theme_text, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            screen.themeSpinner.setAdapter(adapter);
            screen.themeSpinner.setSelection(theme);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }
}
