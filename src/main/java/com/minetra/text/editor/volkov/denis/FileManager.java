/*
 * Lets the user browse device storage and pick a file to open or a target location to save, then
 * hands the choice back to the calling screen as a result Intent. The "type" extra picks the mode:
 * 0 opens a file, 1 saves under the name typed in the panel, with an encoding chosen in the
 * spinner. The current folder is kept in file_s, and its listing goes into inFiles, which the
 * RecyclerView adapter shares. Every navigation path clears inFiles, refills it through
 * getListFiles and then notifies mAdapter. A right-hand drawer lists fixed places plus bookmarks
 * stored through DBBookmarksController, rebuilt by UpdateList after each change.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileManager extends AppCompatActivity implements View.OnClickListener {

    private final boolean isSearchOpened = false;
    private SharedPreferences prefs;
    private RecyclerView mainRecyclerView;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private FileManagerAdapter mAdapter;
    private final ArrayList<File> inFiles = new ArrayList<>();
    /**
     * Current folder; starts at the primary external storage root and is replaced by the "url"
     * extra in onCreate before the first listing.
     */
    private File file_s = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    private LinearLayout actionBar;
    private TextView url;
    /**
     * Message view shown instead of the list when a folder yields no entries.
     */
    private TextView empty;
    private EditText file_name;
    private DBBookmarksController db;
    private Bookmarks bm;
    /**
     * Encoding name returned with the result; set only by the spinner's selection listener.
     */
    private String cod;
    /**
     * Mode from the launching Intent: 0 means open, 1 means save; other values leave the name
     * panel and title untouched.
     */
    private int type;
    /**
     * Root path of a second storage volume, or null; it decides whether drawer row 2 is the SD
     * entry or the add-bookmark entry.
     */
    private String sd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate so the orientation can be applied before the
        // window is set up.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Themes.orientation_screen(prefs.getString("orient_key", "1"), this);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        //Обход на маленьком вырезе на экране
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets the window extend into a display cutout on the short screen edges, on API 28
            // and above only.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        Intent i = getIntent();
        type = getIntent().getIntExtra("type", 0);

        Language.change(this, prefs);
        setContentView(R.layout.activity_file_manager);
        Themes.status_bar(prefs.getBoolean("stroka_sost_key", false), this);
        Themes.active_screen(prefs.getBoolean("active_key", true), this);

        url = findViewById(R.id.url);
        TextView title = findViewById(R.id.title);
        empty = findViewById(R.id.empty_text);
        CoordinatorLayout file_manager_layout = findViewById(R.id.file_manager_layout);
        TableRow name_and_tip_panel = findViewById(R.id.name_and_tip_panel);
        mDrawerLayout = findViewById(R.id.drawer);
        file_name = findViewById(R.id.editText1);
        ImageButton AdditionButton;

        ImageButton BackButton = findViewById(R.id.BackButton);
        BackButton.setOnClickListener(this);

        AdditionButton = findViewById(R.id.AdditionButton);
        AdditionButton.setContentDescription(getString(R.string.new_folder));
        AdditionButton.setOnClickListener(this);

        AdditionButton = findViewById(R.id.AdditionButton2);
        AdditionButton.setContentDescription(getString(R.string.bookmarks));
        AdditionButton.setOnClickListener(this);
        AdditionButton.setVisibility(View.VISIBLE);
        AdditionButton.setImageResource(R.drawable.fm_button_icon_bookmarks);

        AdditionButton = findViewById(R.id.AdditionButton3);
        AdditionButton.setContentDescription(getString(R.string.save));
        AdditionButton.setOnClickListener(this);
        actionBar = findViewById(R.id.file_manager_action_Bar);

        //Реклама
        LinearLayout linear = findViewById(R.id.linear);

        String localeName;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            // On API 24+ the first locale of the configuration list is used; older versions read
            // the single deprecated locale field.
            localeName = getResources().getConfiguration().getLocales().get(0)+"";
        }else{
            localeName = getResources().getConfiguration().locale+"";
        }

        // Only a locale whose string form is exactly "ru" gets the Yandex banner; every other
        // locale gets the Google banner.
        if(localeName.equals("ru")){
            linear.addView(Ads.loadYandex(this, this, "YANDEX_AD_UNIT_ID"));
        }else{
            linear.addView(Ads.loadGoogle(this, this, "GOOGLE_AD_UNIT_ID"));
        }

        String theme_text = prefs.getString("theme_text", "1");
        if (theme_text != null) {
            // A value beginning with "-" is a raw ARGB color int stored as text, because colors
            // with alpha are negative ints; other values are keys resolved through Themes.
            if (!theme_text.startsWith("-")) {
                file_manager_layout.setBackgroundColor(ContextCompat.getColor(this, Themes.fon(theme_text)));
                url.setLinkTextColor(ContextCompat.getColor(this, Themes.hint(theme_text)));
            } else {
                file_manager_layout.setBackgroundColor(Integer.parseInt(theme_text));
                url.setLinkTextColor(Color.WHITE);
            }
        }
        // Open mode hides the file name and encoding panel; save mode shows it, reveals the
        // new-folder and save buttons and fills in the proposed name.
        if (type == 0) {
            name_and_tip_panel.setVisibility(View.GONE);
            title.setText(getString(R.string.open));
        } else if (type == 1) {
            name_and_tip_panel.setVisibility(View.VISIBLE);

            AdditionButton = findViewById(R.id.AdditionButton);
            AdditionButton.setVisibility(View.VISIBLE);
            AdditionButton.setImageResource(R.drawable.fm_button_icon_new_folder);
            AdditionButton.setContentDescription(getString(R.string.new_folder));

            AdditionButton = findViewById(R.id.AdditionButton3);
            AdditionButton.setVisibility(View.VISIBLE);
            AdditionButton.setImageResource(R.drawable.fm_button_icon_save);
            AdditionButton.setContentDescription(getString(R.string.save));

            title.setText(getString(R.string.save));
            file_name.setText(i.getStringExtra("file"));
        }

        mDrawerList = findViewById(R.id.bookmarks_panel);
        mDrawerList.setLongClickable(true);

        db = new DBBookmarksController(this);
        bm = new Bookmarks();

        //Обновление рабочей области закладок
        UpdateList();

        sd = checkSD();
        // Drawer rows: 0 home, 1 filesystem root, 2 SD card when present, otherwise add-bookmark;
        // row 3 is add-bookmark with an SD card, otherwise the first stored bookmark.
        mDrawerList.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    OpenFolder(Environment.getExternalStorageDirectory().getAbsolutePath());
                    break;
                case 1:
                    OpenFolder("/");
                    break;
                case 2:
                    if (sd != null) {
                        OpenFolder(sd);
                    } else {
                        //Ограничение в бесплатной версии
                        if (mDrawerList.getCount() > 5) {
                            Snackbar.make(file_manager_layout, R.string.message_for_bookmarks_in_free, Snackbar.LENGTH_LONG).show();
                        } else {
                            // Bookmarks the folder currently shown, not the folder the user
                            // tapped.
                            bm.Add(db, file_s);
                            UpdateList();
                        }
                    }
                    break;
                case 3:
                    if (sd != null) {
                        //Ограничение в бесплатной версии
                        if (mDrawerList.getCount() > 6) {
                            Snackbar.make(file_manager_layout, R.string.message_for_bookmarks_in_free, Snackbar.LENGTH_LONG).show();
                        } else {
                            bm.Add(db, file_s);
                            UpdateList();
                        }
                    } else {
                        // The drawer item array is rebuilt here so the position maps to the same
                        // layout UpdateList used.
                        OpenFolder((ItemsBookmarks()[position]).getURL());
                    }
                    break;
                default:
                    OpenFolder((ItemsBookmarks()[position]).getURL());
            }
            mDrawerLayout.closeDrawer(Gravity.END);
        });
        // Long press opens the edit/delete dialog only for stored bookmarks; the fixed rows (0–2,
        // plus 3 when an SD card exists) are ignored but still consume the event.
        mDrawerList.setOnItemLongClickListener((parent, view, position, id) -> {
            boolean fixedRow = position < 3;
            if (position == 3 && sd != null) {
                fixedRow = true;
            }
            if (!fixedRow) {
                DialogBookmarks(bm, db, (ItemsBookmarks()[position]).getID());
            }
            return true;
        });

        Button button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(v -> upOneLevel());

        String puti = i.getStringExtra("url");
        if (puti != null && !puti.equals("")) {
            // Applied before UpdateRecyclerView so the first listing shows the requested folder.
            file_s = new File(puti);
        }

        Spinner cod_spinner = findViewById(R.id.cod_spinner);
        String coding_text = prefs.getString("coding_text", "1");
        int position = 0;
        if(coding_text!=null){
            // The stored encoding preference is 1-based while spinner positions are 0-based, so
            // "1" selects position 0.
            position = Integer.parseInt(coding_text);
            position = position - 1;
        }
        // An encoding name passed by the caller overrides the preference by looking up its
        // position in the same string array the spinner shows.
        if (i.getStringExtra("coding") != null) {
            String cod = i.getStringExtra("coding");
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.coding_array, android.R.layout.simple_spinner_item);
            if (cod != null && !cod.equals("")) {
                position = adapter.getPosition(cod);
            }
        }
        cod_spinner.setSelection(position);
        cod_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selection_position, long id) {
                // Converts the 0-based position back to the 1-based key that Themes.coding
                // expects.
                cod = Themes.coding(String.valueOf(selection_position + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mainRecyclerView = findViewById(R.id.recyclerview);

        String style = prefs.getString("style_key", "1");

        if (style != null) {
            // Style "1" gives a light background and black empty-text, "2" a dark one with white
            // text, and "3" pure black for the list, the empty view and the whole layout.
            switch (style) {
                case "1":
                    setTheme(R.style.AppTheme);
                    Themes.status_bar_color(theme_text, this);
                    mainRecyclerView.setBackgroundResource(Themes.fon_text("1"));
                    empty.setBackgroundResource(Themes.fon_text("1"));
                    empty.setTextColor(Color.parseColor("#000000"));
                    break;
                case "2":
                    setTheme(R.style.AppThemeDark);
                    Themes.status_bar_color(theme_text, this);
                    mainRecyclerView.setBackgroundResource(Themes.fon_text("2"));
                    empty.setBackgroundResource(Themes.fon_text("2"));
                    empty.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case "3":
                    setTheme(R.style.AppThemeDark);
                    Themes.status_bar_color("-BLACK", this);
                    mainRecyclerView.setBackgroundColor(Color.BLACK);
                    empty.setBackgroundColor(Color.BLACK);
                    empty.setTextColor(Color.parseColor("#FFFFFF"));
                    file_manager_layout.setBackgroundColor(Color.BLACK);
                    break;
            }
        }

        String color = prefs.getString("theme_text", "1");
        boolean themeStyle = style != null && !style.equals("1");
        // Accent theme from the saved color; custom colors (leading "-") fall back to preset "6"
        // because Themes cannot map a raw int.
        setTheme(Themes.pref_theme(color, themeStyle));
        if (color != null) {
            if (color.startsWith("-")) {
                setTheme(Themes.pref_theme("6", themeStyle));
            }
        }

        //Фон текста
        if (prefs.getBoolean("tonk_key", false)) {
            String fon_text = prefs.getString("fon_text", "1");
            if (style != null) {
                if (style.equals("1")) {
                    mainRecyclerView.setBackgroundResource(Themes.fon_text(fon_text));
                    empty.setBackgroundResource(Themes.fon_text(fon_text));
                    empty.setTextColor(Color.parseColor("#000000"));
                } else {
                    mainRecyclerView.setBackgroundResource(Themes.fon_text_dark(fon_text));
                    empty.setBackgroundResource(Themes.fon_text_dark(fon_text));
                    empty.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        //Обновление основной рабочей области
        UpdateRecyclerView();

        //Адаптация для планшетов
        Tablet.CheckMode(this, this, prefs.getBoolean("tabletMode", false), actionBar, mDrawerLayout);

        //СТАРЫЙ ВАРИАНТ
        //Восстанавливаем старые закладки в новую базу
        RestoreBookmarksOld();
    }

    /**
     * Moves up to three bookmarks from the old preference keys into the database. It removes each
     * key and its name key once copied, so the move happens only once per bookmark.
     */
    private void RestoreBookmarksOld() {
        String bkm1 = prefs.getString("bkm1", null);
        String bkm2 = prefs.getString("bkm2", null);
        String bkm3 = prefs.getString("bkm3", null);

        if (bkm1 != null || bkm2 != null || bkm3 != null) {
            //Добавляем их в базу
            if (bkm1 != null) {
                bm.Add(db, new File(bkm1));
                prefs.edit()
                        .remove("bkm1")
                        .remove("bkm1name")
                        .apply();
            }
            if (bkm2 != null) {
                bm.Add(db, new File(bkm2));
                prefs.edit()
                        .remove("bkm2")
                        .remove("bkm2name")
                        .apply();
            }
            if (bkm3 != null) {
                bm.Add(db, new File(bkm3));
                prefs.edit()
                        .remove("bkm3")
                        .remove("bkm3name")
                        .apply();
            }
            // One rebuild after all copies instead of one per bookmark.
            UpdateList();
        }
    }

    /**
     * Returns the root of the second storage volume, or null when there is none. Index 1 of the
     * app's external files dirs is that volume, so a missing entry throws and is caught.
     */
    String checkSD() {
        String bkmSD;
        try {
            bkmSD = (ContextCompat.getExternalFilesDirs(getApplicationContext(), null))[1].toString();
            // Keeps the text from the first slash through the third one. For example,
            // "/storage/1234-ABCD/Android/data/pkg/files" becomes "/storage/1234-ABCD/".
            bkmSD = bkmSD.substring(bkmSD.indexOf("/"), bkmSD.indexOf("/", bkmSD.indexOf("/", bkmSD.indexOf("/") + 1) + 1) + 1);
            File check = new File(bkmSD);
            if (check.exists()) {
                return check.getAbsolutePath();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Appends the entries of parentDir to inFiles rather than replacing them, so callers clear the
     * list first. It also toggles the empty view, redraws the path bar and sorts.
     */
    private List<File> getListFiles(File parentDir) {
        try {
            File[] files;
            // When "hide" is false, names starting with "." are filtered out; when it is true,
            // everything is listed.
            if (!prefs.getBoolean("hide", false)) {
                //скрываем файлы, начинающиеся с точки
                files = parentDir.listFiles(file -> !file.getName().toLowerCase().startsWith("."));
            } else {
                //показываем все файлы, включая скрытые
                files = parentDir.listFiles();
            }
            // listFiles returns null when the folder cannot be read, which then leads to the
            // empty-folder message.
            if (files != null) {
                Collections.addAll(this.inFiles, files);
            }

        } catch (Exception e) {
            //если нет доступа
            Toast.makeText(this.getApplicationContext(), getString(R.string.cant_open_folder), Toast.LENGTH_SHORT).show();
        }

        if (this.inFiles.isEmpty()) {
            //Если список пустой
            mainRecyclerView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setText(getString(R.string.folder_empty));

        } else {
            mainRecyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

        URL(parentDir);
        //Сортировка файлов
        Collections.sort(this.inFiles, new SortFileName());
        Collections.sort(this.inFiles, new SortFolder());

        // Returns the shared field itself, so the adapter and the click lambda see every later
        // refill.
        return this.inFiles;
    }

    //Отркытие выбранной папки
    private void OpenFolder(String url) {
        File file;

        try {
            file = new File(url);
            // file_s is updated before listing so the path bar, bookmarks and saving all refer to
            // the new folder.
            this.file_s = file;
            this.inFiles.clear();
            getListFiles(file);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), getString(R.string.cant_open_folder), Toast.LENGTH_SHORT).show();
            //Выкидываем на уровень выше
            file = file_s;
            // On failure, goes one level up from file_s and retries there.
            OpenFolder(file.getParent());
        }
    }

    //открытие файла редактором
    private void OpenFile(String puti) {
        // Only open mode returns a file here; in save mode a tap just copies the name into the
        // field (see UpdateRecyclerView).
        if (type == 0) {
            File file;
            try {
                file = new File(puti);
                // Files over 5,120,000 bytes ask for confirmation first, unless the "otk_predup"
                // preference turns the warning off.
                if (file.length() > 5120000 & !prefs.getBoolean("otk_predup", false)) {
                    //Предупреждаем о большом объеме файла
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.q_big_file))
                            .setPositiveButton(R.string.yes, (dialog, id1) -> Open(file, puti))
                            .setNegativeButton(R.string.no, (dialog, id1) -> dialog.cancel());
                    builder.create().show();
                } else {
                    //возврат данных для открытия файла
                    Open(file, puti);
                }
            } catch (Exception e) {
                Toast.makeText(this.getApplicationContext(), getString(R.string.cant_open_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //метод для открытия файла в редакторе
    void Open(File file, String puti) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("file", file.getName());
        resultIntent.putExtra("type", 0);
        resultIntent.putExtra("puti", puti);
        resultIntent.putExtra("coding", cod);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    //метод для сохранения файла
    private void SaveFile() {
        try {
            // The target is the current folder joined with the typed name; the name text is used
            // as entered.
            File file = new File(file_s.getPath() + "/" + file_name.getText());
            //Если файл уже существует
            if (file.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.q_file_exists)
                        .setPositiveButton(R.string.yes, (dialog, id) -> Save(file))
                        .setNegativeButton(R.string.no, (dialog, id1) -> dialog.cancel());
                builder.create().show();
            } else {
                Save(file);
            }
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), getString(R.string.cant_open_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same result shape as Open but with type 1, and the path built from the current folder and
     * the typed name.
     */
    private void Save(File file) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("file", file.getName());
        resultIntent.putExtra("type", 1);
        resultIntent.putExtra("puti", file.getPath());
        resultIntent.putExtra("coding", cod);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Builds the drawer rows: 2 fixed folders, an optional SD row, the add-bookmark row, then one
     * row per database bookmark. For example, with an SD card and 2 bookmarks the array has 6
     * slots and the bookmarks fill indexes 4 and 5.
     */
    private BookmarksItem[] ItemsBookmarks() {
        db.open();
        BookmarksItem[] items;
        // Also refreshes the sd field, so the click handlers agree with the rows just built.
        if ((sd = checkSD()) != null) {
            items = new BookmarksItem[db.getCount() + 4];
        } else {
            items = new BookmarksItem[db.getCount() + 3];
        }

        // An id of -1 marks a fixed row that has no database record.
        items[0] = new BookmarksItem(-1, getString(R.string.home_folder), "");
        items[1] = new BookmarksItem(-1, getString(R.string.root_folder), "");
        if (sd != null) {
            items[2] = new BookmarksItem(-1, getString(R.string.sd), "");
            items[3] = new BookmarksItem(-1, getString(R.string.add_bookmark), "");
        } else {
            items[2] = new BookmarksItem(-1, getString(R.string.add_bookmark), "");
        }


        Cursor cursor = db.getGroupData();
        // Reads as many rows as getCount reports, advancing the cursor one row per step; the
        // database is closed again before returning.
        for (int sch = 0; sch < db.getCount(); sch++) {
            cursor.moveToNext();
            int idColumn = cursor.getColumnIndex(DatabaseBookmarks.id);
            int nameColumn = cursor.getColumnIndex(DatabaseBookmarks.name);
            int pathColumn = cursor.getColumnIndex(DatabaseBookmarks.path);
            int ID = cursor.getInt(idColumn);
            String NAME = cursor.getString(nameColumn);
            String PATH = cursor.getString(pathColumn);

            if (sd != null) {
                items[sch + 4] = new BookmarksItem(ID, NAME, PATH);
            } else {
                items[sch + 3] = new BookmarksItem(ID, NAME, PATH);
            }
        }
        cursor.close();
        db.close();
        return items;
    }

    private void UpdateList() {
        // A fresh adapter is set on every change instead of notifying the old one.
        FMItemAdapter drawerAdapter = new FMItemAdapter(this, R.layout.features_panel_item, ItemsBookmarks(), checkSD());
        mDrawerList.setAdapter(drawerAdapter);
    }

    //Клики по иконкам в ActionBar
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.BackButton) {
            //Закрить файл менеджер
            finish();
        } else if (id == R.id.AdditionButton) {
            //Добавить папку
            CreateFolder();
        } else if (id == R.id.AdditionButton2) {
            // The bookmarks button toggles the end-side drawer.
            if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.openDrawer(Gravity.END);
            } else {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        } else if (id == R.id.AdditionButton3) {
            // Closed without animation so the save dialog or result is not hidden behind it.
            mDrawerLayout.closeDrawer(Gravity.END, false);
            //Сохранить файл
            SaveFile();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Адаптация для планшетов
        Tablet.CheckMode(this, this, prefs.getBoolean("tabletMode", false), actionBar, mDrawerLayout);
    }

    // Вверх на один уровень
    private void upOneLevel() {
        // Stops at the filesystem root, where getParent returns null.
        if (file_s.getParent() != null) {
            file_s = file_s.getParentFile();
            inFiles.clear();
            getListFiles(file_s);
            mAdapter.notifyDataSetChanged();
        }
    }

    //Добавляет кликабельные части в панель с путём к текущей папке
    private void URL(File f) {
        String puti = f.getPath();
        // For example, "/storage/emulated/0" splits into "", "storage", "emulated" and "0"; index
        // 0 is the empty part before the leading slash and is skipped.
        String[] items = puti.split("/");
        String[] urls = new String[items.length];
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < items.length; i++) {
            s.append("/").append(items[i]);
            // Cumulative paths: urls[1]="/storage", urls[2]="/storage/emulated",
            // urls[3]="/storage/emulated/0".
            urls[i] = s.toString();
        }

        SpannableStringBuilder tip = new SpannableStringBuilder();
        int spanStart = 0;
        for (int i = 1; i < items.length; i++) {
            int spanEnd;
            // Segments other than the last get a " > " separator and a span covering the segment
            // name.
            if (items.length != i + 1) {
                tip.append(items[i]).append(" > ");
                spanEnd = spanStart + (items[i].length());
            } else {
                tip.append(items[i]);
                // The last segment gets a zero-length span, so the folder already shown is not
                // clickable.
                spanEnd = spanStart;
            }
            int finalI = i;
            tip.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Открываем папку, соответствующую части пути
                    OpenFolder(urls[finalI]);
                }
            }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Advances past the name plus the 3-character " > ". In the example the spans are 0–7
            // and 10–18, and the last one starts at 21.
            spanStart = (spanStart + (items[i].length())) + 3;
        }
        //Делаем части пути кликабельными
        url.setMovementMethod(LinkMovementMethod.getInstance());
        //Отображение пути
        url.setText(tip, TextView.BufferType.SPANNABLE);
        HorizontalScrollView ScroolURL = findViewById(R.id.ScrollURL);
        // Posted so the scroll happens after the new text is laid out, keeping the deepest folder
        // in view.
        url.post(() -> ScroolURL.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
    }

    private void UpdateRecyclerView() {
        // The list returned is the inFiles field, so the adapter and this click lambda share it
        // with every later refill.
        List<File> inFiles = getListFiles(file_s);
        mAdapter = new FileManagerAdapter(inFiles, prefs);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        mainRecyclerView.setLayoutManager(mLayoutManager);
        mainRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //Нажатие на файл или папку
        mAdapter.setOnItemClickListener((view, position) -> {

            File f = inFiles.get(position);
            // file_s points at the tapped entry first; for a folder, OpenFolder then lists it.
            file_s = f;
            if (f.isDirectory()) {
                OpenFolder(f.toString());
            } else {
                OpenFile(f.toString());
                if (type == 1) {
                    if (f != null) {
                        file_name.setText(f.getName());
                    }
                }
                // For a file, file_s goes back to its parent so saving, bookmarking and going up
                // still refer to the folder on screen.
                file_s = inFiles.get(position).getParentFile();
            }
        });

        mainRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle save) {
        // Saves only the current folder path; the listing is rebuilt from it when the screen is
        // recreated.
        save.putString("File", this.file_s.getPath());
        super.onSaveInstanceState(save);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle save) {
        super.onRestoreInstanceState(save);
        String savedPath = save.getString("File");
        if (savedPath != null) {
            this.file_s = new File(savedPath);
        }
        // Runs after onCreate has listed the starting folder, so the list is cleared before the
        // saved folder is loaded.
        this.inFiles.clear();
        getListFiles(file_s);
        mAdapter.notifyDataSetChanged();
    }

    //Кнока назад
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Puts folders before files and reports every same-kind pair as equal, so a stable sort keeps
     * their earlier order.
     */
    private static class SortFolder implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            if (o1.isDirectory() == o2.isDirectory()) {
                return 0;
            }
            return o1.isDirectory() && !o2.isDirectory() ? -1 : 1;
        }
    }

    /**
     * Case-insensitive name order, for example "apple", "Banana", "cherry".
     */
    private static class SortFileName implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    /**
     * Offers edit or delete for the bookmark whose database id is given; position 0 is edit and 1
     * is delete, matching the order items are added to the menu.
     */
    private void DialogBookmarks(Bookmarks bm, DBBookmarksController db, int id) {
        List<String> menu = new ArrayList<>();
        menu.add(getString(R.string.edit));
        menu.add(getString(R.string.delete));
        CharSequence[] item = menu.toArray(new String[0]);

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setItems(item, (dialog, which) -> {
            if (which == 0) { //Переименование закладки
                EditDialogBookmarks(bm, db, id);
            }

            if (which == 1) { //Удаление закладки
                // The drawer is rebuilt right away so row positions match the database again.
                bm.Delete(db, id);
                UpdateList();
            }
        });
        b.create().show();
    }

    /**
     * Renames the bookmark with id idGR to the entered text, then rebuilds the drawer.
     */
    private void EditDialogBookmarks(Bookmarks bm, DBBookmarksController db, int idGR) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.enter_new_name));
        EditText editText = new EditText(this);
        editText.setSingleLine();

        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int m = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        // The field is inset by the dialog margin on both sides and half of it on top, inside a
        // FrameLayout so the margins apply.
        params.setMargins(m, m / 2, m, 0);
        editText.setLayoutParams(params);
        container.addView(editText);
        b.setView(container);

        b.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            bm.Edit(db, idGR, editText.getText().toString());
            UpdateList();
        });

        b.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        b.show();
    }

    private void CreateFolder() {
        // Closes the drawer without animation so the dialog is not shown over it.
        mDrawerLayout.closeDrawer(Gravity.END, false);
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.enter_new_folder_name));
        EditText editText = new EditText(this);
        editText.setSingleLine();


        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int m = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        params.setMargins(m, m / 2, m, 0);
        editText.setLayoutParams(params);
        container.addView(editText);
        b.setView(container);

        b.setPositiveButton(getString(R.string.new_), (dialog, which) -> {
            //создание новой папки и переход в неё
            if (NewFolder(editText.getText().toString(), file_s.getPath())) {
                OpenFolder(file_s.getPath() + File.separator + editText.getText().toString());
            }
        });

        b.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        b.create().show();
    }

    //создание директории
    private boolean NewFolder(String name, String puti) {
        // Path built from the current folder, the platform separator and the typed name.
        File dir = new File(puti + File.separator + name);
        try {
            // An existing folder with that name shows a message and reports false, so the caller
            // does not open it.
            if (dir.exists() && dir.isDirectory()) {
                Toast.makeText(this.getApplicationContext(), getString(R.string.folder_exists), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // Returns what mkdirs reports, so a folder that could not be made also yields
                // false and is not opened.
                return dir.mkdirs();
            }
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), getString(R.string.cant_create_new_folder), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
