/*
 * Runs a two-page welcome screen before the editor. On the first page the user picks a language
 * and a theme, and the texts and background update as soon as a choice is made. The next button
 * moves to the second page and, pressed again, saves the choices and closes the screen. The
 * language choice changes the resources' locale and reloads the visible strings and the theme
 * names. The theme choice recolours the main layout through Themes.fon. On closing, "theme_text"
 * and "lang_text" are stored as 1-based positions, and TextEditor is opened only while "start1" is
 * still "0", after which it is set to "1".
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.Locale;

public class FirstScreen extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences prefs;

    private Button NextButton;
    private TextView HelloText, HelpTitle, HelpText, SelectLangText, SelectThemeText;
    private LinearLayout firstScreen, main;
    private ScrollView TwoScreen;
    private ImageView help_pic, one_pic, two_pic;
    private Animation fade_in;
    private String ButtonText;
    private int selected_theme;
    private final Context context = this;

    private Spinner theme, lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled (true);
        setContentView(R.layout.activity_first_screen);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        firstScreen = findViewById(R.id.first_screen);
        main = findViewById(R.id.glav);
        TwoScreen = findViewById(R.id.two_screen);
        NextButton = findViewById(R.id.next_button);
        NextButton.setOnClickListener(this);

        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The first page fades in after 500 ms. onClick sets the offset to 0 so the second page
        // fades in at once.
        fade_in.setStartOffset(500);

        one_pic = findViewById (R.id.one_pic);
        one_pic.setImageDrawable (VectorDrawableCompat.create (getResources (), R.drawable.first_screen_one_enabled, null));
        one_pic.setContentDescription (getString (R.string.one_page_start_enabled));

        two_pic = findViewById (R.id.two_pic);
        two_pic.setImageDrawable (VectorDrawableCompat.create (getResources (), R.drawable.first_screen_two_disabled, null));
        two_pic.setContentDescription (getString (R.string.two_page_start_disabled));

        ImageView appLogo = findViewById(R.id.appLogo_imageView);
        appLogo.setImageDrawable (VectorDrawableCompat.create (getResources (), R.drawable.app_icon, null));
        appLogo.setContentDescription (getString (R.string.logo_app));

        help_pic = findViewById(R.id.help_imageView);

        ButtonText = getString(R.string.get_started);

        HelpTitle = findViewById(R.id.helpTitle_textView);
        HelpText = findViewById(R.id.helpText_textView);
        HelloText = findViewById(R.id.hello_textView);
        SelectLangText = findViewById(R.id.selectLang_textView);
        SelectThemeText = findViewById(R.id.NoteTitleWidget_textView);

        theme = findViewById (R.id.theme_spinner);
        theme.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){

                // Kept so the theme choice can be restored after the language listener rebuilds
                // the theme adapter.
                selected_theme = position;

                // Spinner positions start at 0 but Themes.fon takes a 1-based string, so position
                // 0 becomes "1".
                main.setBackgroundColor(ContextCompat.getColor(context, Themes.fon(String.valueOf(position + 1))));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }

        });

        lang = findViewById (R.id.lang_spinner);
        lang.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Resources res = FirstScreen.this.getResources();
                Configuration conf = res.getConfiguration();
                // Positions 0, 1 and 2 map to English, Russian and Ukrainian. Any other position
                // leaves the locale unchanged.
                switch (position) {
                    case 0: conf.locale = new Locale("en"); break;
                    case 1: conf.locale = new Locale("ru"); break;
                    case 2: conf.locale = new Locale("uk"); break;
                }
                // Applies the locale to these Resources, so the strings fetched next come back in
                // the chosen language.
                res.updateConfiguration(conf, null);

                HelloText.setText(res.getString(R.string.hello));
                HelpTitle.setText(res.getString(R.string.help));
                HelpText.setText(res.getString(R.string.help_start));
                ButtonText = res.getString(R.string.get_started);
                SelectLangText.setText(res.getString(R.string.select_language));
                SelectThemeText.setText(res.getString(R.string.select_theme));

                help_pic.setImageDrawable (ContextCompat.getDrawable (context, R.drawable.help));
                help_pic.setContentDescription(getString(R.string.help_pic_description));

                res.getStringArray(R.array.theme_text);

                // The theme adapter is rebuilt from the array so the theme names follow the new
                // language. setSelection then restores the earlier choice, because the new adapter
                // would otherwise start at its first item.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(FirstScreen.this, R.array.theme_text, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                theme.setAdapter(adapter);
                theme.setSelection(selected_theme);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Preselects the language whose three-letter ISO code matches the device. The listener
        // above then applies that language's strings.
        switch (Locale.getDefault().getISO3Language()){
            case "eng": lang.setSelection(0);
                break;
            case "rus": lang.setSelection(1);
                break;
            case "ukr": lang.setSelection(2);
                break;
        }
        firstScreen.startAnimation(fade_in);
    }

    @Override
    public void onClick(View v){

        if (v.getId() == R.id.next_button){

            SharedPreferences.Editor editor = prefs.edit();

            fade_in.setStartOffset(0);

            // The first press switches to the second page. Any later press saves the choices and
            // finishes.
            if (firstScreen.getVisibility() == View.VISIBLE){

                firstScreen.setVisibility(View.GONE);

                TwoScreen.setVisibility(View.VISIBLE);

                one_pic.setImageDrawable (VectorDrawableCompat.create (getResources (), R.drawable.first_screen_one_disabled, null));
                one_pic.setContentDescription (getString (R.string.one_page_start_disabled));

                two_pic.setImageDrawable (VectorDrawableCompat.create (getResources (), R.drawable.first_screen_two_enabled, null));
                two_pic.setContentDescription (getString (R.string.two_page_start_enabled));

                firstScreen.clearAnimation();
                TwoScreen.startAnimation(fade_in);

                // ButtonText holds the "get started" text in the language chosen last, and the
                // button shows it only from the second page on.
                NextButton.setText(ButtonText);

            } else {

                // finish only schedules the close. The lines below still run, saving the
                // preferences and perhaps starting the editor.
                FirstScreen.this.finish();

                // Stored 1-based, the same numbering that Themes.fon receives.
                editor.putString("theme_text", String.valueOf(theme.getSelectedItemPosition() + 1));

                editor.putString("lang_text", String.valueOf(lang.getSelectedItemPosition() + 1));

                String start1 = prefs.getString ("start1", "0");

                // A "start1" value of "0" marks the first pass through this screen, and only then
                // is the editor started. Once "start1" is "1", this screen just closes.
                if (start1 != null) if (start1.equals ("0")) {

                    startActivity(new Intent(FirstScreen.this, TextEditor.class));

                }

                // apply writes all three values together in the background.
                editor.putString ("start1",  "1").apply ();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed(){

        // Back does what the next button does. On the first page it moves forward, and on the
        // second it saves and closes.
        NextButton.performClick();

    }
}
