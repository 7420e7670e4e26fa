/*
 * Lets the user pick the widget's dark or light style, background transparency and font size,
 * previewed on a list of the real notes. onCreate applies the app theme and loads the three saved
 * values into fields. It then wires sliders and radio buttons that change those fields and redraw
 * the preview, and MyViewBinder reads the same fields each time a row is bound. Only OK writes the
 * fields to the WidgetColor, WidgetTextSize and WidgetTrans preferences and broadcasts a refresh
 * to placed widgets; Cancel, back and the toolbar arrow close without saving.
 */
package com.minetra.text.editor.volkov.denis;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.preference.PreferenceManager;

public class WidgetSettings extends AppCompatActivity implements View.OnClickListener
{
    private LinearLayout widgetBackground;
    /**
     * Working copies of the three widget settings; they reach preferences only when OK is pressed.
     */
    private boolean isBlack;
    private int FontSize;
    private int Transparency;
    private String[] alphaValues;
    private String color;
    private SharedPreferences prefs;
    private TextView empty;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Any style other than "1" selects the dark variant of the theme.
        String my_style = prefs.getString("style_key", "1");
        boolean dark = false;
        if (my_style != null)
            if (!my_style.equals("1"))
                dark = true;
        String theme = prefs.getString("theme_text", "1");
        // setTheme has to come before setContentView for the theme to shape the inflated layout.
        setTheme(Themes.pref_theme(theme, dark));

        theme = prefs.getString("theme_text", "1");
        // A theme value starting with '-' is swapped for base theme "6"; the value itself is kept,
        // and later colors the navigation bar, toolbar and status bar through Themes.
        if (theme != null)
            if (theme.startsWith("-"))
                setTheme(Themes.pref_theme("6", dark));

        setContentView(R.layout.activity_widget_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Navigation bar color can only be set from Lollipop on.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && theme != null) {
            getWindow().setNavigationBarColor(Themes.change_theme(theme,this));
        }

        if (theme != null)
            if (theme.startsWith("-")) {
                toolbar.setBackgroundColor(Themes.change_theme(theme, this));
                Themes.status_bar_color(theme, this);
            }

        Themes.status_bar(prefs.getBoolean("stroka_sost_key", false), this);

        FrameLayout wallpaper = findViewById(R.id.wallpaper);

        // Without read-storage permission, the screen shows the system wallpaper and onCreate
        // stops, so the buttons, sliders and list are left unset.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            wallpaper.setBackground(WallpaperManager.getInstance(this).getDrawable());
            return;
        }

        // Same resource array as Widget uses, so a given index gives the same alpha in the preview
        // and on the home screen.
        alphaValues = getResources().getStringArray(R.array.transparent_values);

        SeekBar FontSize_seekBar = findViewById(R.id.FontSize_seekBar);

        Button Ok = findViewById(R.id.OKwidget);
        Ok.setOnClickListener(this);

        Button Cancel = findViewById(R.id.CancelWidget);
        Cancel.setOnClickListener(this);

        isBlack = prefs.getBoolean("WidgetColor", false);
        FontSize = prefs.getInt("WidgetTextSize", 0);
        Transparency = prefs.getInt("WidgetTrans", 2);

        widgetBackground = findViewById(R.id.widget_bg);

        if (isBlack)
            color = "000000";
        else
            color = "FFFFFF";

        // Alpha entry at the saved index, then black or white, read by parseColor as #AARRGGBB.
        widgetBackground.setBackgroundColor(Color.parseColor("#" + alphaValues[Transparency] + color));

        // ползунок прозрачности
        SeekBar Transparency_seekBar = findViewById(R.id.Transparency_seekBar);

        empty = findViewById(R.id.empty_widget);

        Transparency_seekBar.setProgress(Transparency);

        Transparency_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // progress is used directly as the alphaValues index, so the bar's range must stay
                // within that array.
                Transparency = progress;

                widgetBackground.setBackgroundColor(Color.parseColor("#" + alphaValues[progress] + color));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // ползунок размера шрифта
        FontSize_seekBar.setProgress(FontSize);

        // Attached after the saved size is set, so it fires only on later user changes; by then
        // adapter, which it calls, has been created.
        FontSize_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                FontSize = progress;

                // A fresh binder plus notifyDataSetChanged makes the visible rows rebind and pick
                // up the new FontSize.
                adapter.setViewBinder(new MyViewBinder());

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Checked before the listener is attached, so the first selection does not run the
        // handler, which calls adapter before it exists.
        RadioGroup styleRadioGroup = findViewById(R.id.Style_radioGroup);
        if (isBlack)
            styleRadioGroup.check(R.id.DarkStyle_radioButton);
        else
            styleRadioGroup.check(R.id.LightStyle_radioButton);

        styleRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {

            RadioButton rb = findViewById(i);

            // Buttons are told apart by tag: "1" is dark and "0" is light; any other tag leaves
            // the color as it was but still redraws.
            if (rb.getTag().equals("1")) {
                color = "000000";
                isBlack = true;
            }

            else if (rb.getTag().equals("0")) {
                color = "FFFFFF";
                isBlack = false;
            }

            // Transparency holds the slider's latest index, so switching style keeps the chosen
            // alpha.
            widgetBackground.setBackgroundColor(Color.parseColor("#" + alphaValues[Transparency] + color));

            adapter.setViewBinder(new MyViewBinder());

            adapter.notifyDataSetChanged();

            if (isBlack)
                empty.setTextColor(Color.parseColor("#FFFFFF"));
            else
                empty.setTextColor(Color.parseColor("#000000"));

        });

        // Работаю с ListView Widget
        ListView lvData = findViewById(R.id.listView);

        DBNotesController notesDb = new DBNotesController(this);

        String path = prefs.getString("sq_url_key", "Notes.db");

        // Same path resolution as WidgetFactory.onDataSetChanged: the default bare name becomes
        // Notes/Notes.db on external storage when it is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && path != null)
            if (path.equals("Notes.db"))
            {
                prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
                path = prefs.getString("sq_url_key", "Notes.db");
            }

        try {
            notesDb.open(path);
        } catch (Exception ex) {
            prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
        }

        // If reading fails, c stays null and the adapter starts with no rows, so the empty view
        // shows.
        Cursor c = null;
        try {
            c = notesDb.readData();
        } catch (Exception ignored) { }

        // столбцы курсора, которые отображаются в списке
        String[] from = {DatabaseNotes.title, DatabaseNotes.text};
        //Какие виды - целевые представления для отображения данных из сопоставленных полей
        int[] to = {R.id.NoteTitleWidget_textView, R.id.NoteTextWidget_textView};

        // Maps the title and text columns onto the two TextViews of widget_item, the row layout
        // the widget itself uses.
        adapter = new SimpleCursorAdapter(this, R.layout.widget_item, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);

        adapter.setViewBinder(new MyViewBinder());

        adapter.notifyDataSetChanged();

        // добавляем пустой текст
        lvData.setEmptyView(empty);

        // Устанавливаем адаптер - список заполнится данными
        lvData.setAdapter(adapter);

        if (isBlack)
            empty.setTextColor(Color.parseColor("#FFFFFF"));
        else
            empty.setTextColor(Color.parseColor("#000000"));

        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        // Leaves without saving, like Cancel and the toolbar arrow.
        finish();
    }

    /**
     * Styles each bound TextView from the current isBlack and FontSize fields; returning false
     * lets the adapter still set the column text itself.
     */
    private class MyViewBinder implements SimpleCursorAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

            final TextView note = (TextView) view;
            if (isBlack)
                note.setTextColor(Color.WHITE);
            else
                note.setTextColor(Color.BLACK);

            if (view.getId() == R.id.NoteTitleWidget_textView)
            {
                // setTextSize takes sp, matching the widget rows: 16 plus the offset for titles
                // and 14 plus it for bodies.
                note.setTextSize(16 + FontSize);

                int columnIndex1 = cursor.getColumnIndex(DatabaseNotes.title);
                String text = cursor.getString(columnIndex1);
                // Hidden with GONE when empty; the VISIBLE branch is needed because a recycled row
                // view may have been hidden for an earlier note.
                if (text.equals(""))
                    note.setVisibility(View.GONE);
                else
                    note.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                note.setLayoutParams(layoutParams);
            }

            if (view.getId() == R.id.NoteTextWidget_textView)
            {
                note.setTextSize(14 + FontSize);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                note.setLayoutParams(layoutParams);
            }

            return false;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.OKwidget)
        {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("WidgetColor", isBlack);
            prefsEditor.putInt("WidgetTextSize", FontSize);
            prefsEditor.putInt("WidgetTrans", Transparency);
            // apply updates the in-memory preferences at once, so the refresh broadcast below
            // already sees the new values.
            prefsEditor.apply();

            Widget.UpdateWidget(this);
            finish();
        }

        else if (v.getId() == R.id.CancelWidget)
            finish();
    }
}
