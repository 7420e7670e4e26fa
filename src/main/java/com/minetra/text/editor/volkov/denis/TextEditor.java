/*
 * An Android activity that edits plain text in one EditText and stores it either as a file,
 * through a separate FileManager activity, or as a row in a notes database listed in a left
 * drawer. Every way of loading a document (new, note, file result, shared text, view intent,
 * restored state) ends in Get, which sets the text, name, path, encoding, changed flag, note id
 * and list position together. A TextWatcher attached in onPostCreate marks the document as
 * changed, unless isAfterFileManager says the change came from loading a file. TextChanged,
 * CurrentFilePath and NoteId then decide what the open, new, save, note and back actions do.
 * Preferences are reapplied on every resume by Initializing, and onSaveInstanceState and onCreate
 * carry the editor state across recreation under matching bundle keys.
 */
package com.minetra.text.editor.volkov.denis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Button clicks reach onClick, which branches on the view id; list taps, long presses and the
 * right-panel items use lambdas registered in onCreate.
 */
public class TextEditor extends AppCompatActivity implements View.OnClickListener {

    private EditText  SearchNoteTextBox;
    /**
     * Text of the notes search box, restored from the bundle in onCreate and written back into the
     * box on each resume.
     */
    private String SearchNote;
    /**
     * text caches the editor content as last read by getText, and several features read this field
     * right after calling it. CurrentFilePath is "" for a document with no file, and save paths
     * compare it with "" to choose between the file manager and the overwrite dialog. break_type
     * is the line-break preference string, parsed as an int when a file is opened.
     */
    private String text,MenuNoteId, CurrentFilePath = "",FileName,break_type,Encoding;
    /**
     * Becomes true once the file-name hint is no longer wanted. While it is false, most taps call
     * FirstHelpForName(false) so that the real name replaces the hint text.
     */
    private boolean NameHintDone;
    private ListView NotesList;
    private ScrollView viewer;
    private ImageButton NewButton, OpenButton, EditButton,SaveButton,RightPanelButton,SaveNoteButton;
    private EditText TextBox, ReplaceText;// в это текстовым поле будет происходить редактирование текста
    private SimpleCursorAdapter adapter;
    private LinearLayout MainPanel,SearchPanel,ReplacePanel,MainTextPanel;
    private Animation NewFileAnimation,NewNoteAnimation;
    private DrawerLayout SidePanel;
    /**
     * NoteId 0 means the editor is not showing a stored note; any other value is that note's
     * database id, which makes ClickNote update the row instead of inserting one. NewFileCount is
     * only saved and restored here.
     */
    private int NoteId=0,NewFileCount = 1;
    private TextView FileNameView;
    /**
     * isAfterFileManager makes the watcher ignore one text change after a file load. TextChanged
     * drives every "save first?" prompt. ReadModeBeforeFullscreen records whether the box was
     * disabled when fullscreen began, so back can restore that state.
     */
    private Boolean isAfterFileManager = false, TextChanged = false,
            fullscreen=false,ReadMode = false,AnimationShow, ReadModeBeforeFullscreen = false;
    private EditText SearchText;
    /**
     * The notes-list row that OpenNote reads. It is set before OpenNote is called directly or
     * deferred through DialogOpen(3).
     */
    private AdapterView<?> parent1;
    private int position1;
    private DBNotesController Database;
    private LinearLayout ActionBar;
    private RightPanelAdapter ItemsRightPanel;
    private RightPanelItem[] drawerItem;
    /**
     * Holds the last cursor read from the database, or the adapter cursor positioned on the row
     * opened by OpenNote.
     */
    private Cursor cursor;
    private SharedPreferences prefs;
    private final Context context = this;
    /**
     * One request code shared by the runtime permission request and the all-files-access settings
     * screen; both result callbacks test it.
     */
    private final int NUMBER_OF_REQUEST = 23401;
    private CoordinatorLayout MainLayout;
    /**
     * canManageStorage is used on R and later, and canRead and canWrite hold checkSelfPermission
     * results on M through Q. Each storage test below splits on these same version ranges.
     */
    boolean canManageStorage;
    int canRead,canWrite;

    /**
     * Builds the screen, wires every control, opens the notes database and either restores saved
     * state or starts an empty document. The order matters: preferences are read before the layout
     * is set, views are found before Initializing styles them, and the database is opened before
     * the list listeners use it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The orientation is applied before super.onCreate, so the first layout already uses the
        // preferred orientation.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String orient = prefs.getString("orient_key", "1");
        Themes.orientation_screen(orient,TextEditor.this);
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the activity opens, even though the editor can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // On P and later the window may draw into a display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // FirstStart can clear every preference. Because it runs first, Language.change and all
        // the reads below see the cleared values; for example, a cleared "start1" reads as "0" and
        // sends the user to FirstScreen again.
        FirstStart();
        Language.change(this, prefs);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_text_editor);


        NewButton = findViewById(R.id.new_button);
        NewButton.setOnClickListener(this);

        OpenButton = findViewById(R.id.open_button);
        OpenButton.setOnClickListener(this);

        ImageButton hidePanelButton = findViewById(R.id.scrit_button);
        hidePanelButton.setOnClickListener(this);

        SaveButton = findViewById(R.id.save_button);
        SaveButton.setOnClickListener(this);

        RightPanelButton = findViewById(R.id.FeaturesButton);
        RightPanelButton.setContentDescription(getString(R.string.open_right_panel));
        RightPanelButton.setOnClickListener(this);

        ImageButton NotesB = findViewById(R.id.NotesButton);
        NotesB.setContentDescription(getString(R.string.open_panel_notes));
        NotesB.setOnClickListener(this);

        Button SettingsOpen1 = findViewById(R.id.imageButton3);
        SettingsOpen1.setOnClickListener(this);

        EditButton = findViewById(R.id.read_button);
        EditButton.setOnClickListener(this);

        MainLayout = findViewById(R.id.frame_fon);

        SaveNoteButton = findViewById(R.id.savezametki_button);
        SaveNoteButton.setOnClickListener(this);

        MainTextPanel = findViewById(R.id.glavnaya_panel);
        MainPanel = findViewById(R.id.osnpanel2);

        viewer = findViewById(R.id.scrollView);

        TextBox = findViewById(R.id.editText1);


        SearchNoteTextBox = findViewById(R.id.editText_searchNotes);

        ActionBar = findViewById(R.id.action_bar);
        SidePanel = findViewById(R.id.ne_glavnaya);
        NotesList = findViewById(R.id.left_drawer);

        SearchPanel = findViewById(R.id.search_panel);

        ReplaceText = findViewById(R.id.replace_text);

        ReplacePanel = findViewById(R.id.replace_panel);

        FileNameView = findViewById(R.id.FileName_editText);


        SearchText = findViewById(R.id.search_text);

        ImageButton NextSearch = findViewById(R.id.next_search_button);
        NextSearch.setOnClickListener(this);

        ImageButton StartSearch = findViewById(R.id.start_search_button);
        StartSearch.setOnClickListener(this);

        ImageButton CloseSearch1 = findViewById(R.id.close_search_button);
        CloseSearch1.setOnClickListener(this);


        ImageButton NextReplace = findViewById(R.id.next_replace_button);
        NextReplace.setOnClickListener(this);

        ImageButton ReplaceAll = findViewById(R.id.replace_all_button);
        ReplaceAll.setOnClickListener(this);

        ImageButton StartRepl = findViewById(R.id.start_replace_button);
        StartRepl.setOnClickListener(this);

        //анимации
        NewFileAnimation = AnimationUtils.loadAnimation(this, R.anim.new_file);

        NewNoteAnimation = AnimationUtils.loadAnimation(this, R.anim.new_note);
        NewNoteAnimation.setStartOffset(150);

        // Permission state is sampled here so the hint condition further down can test it.
        // CheckPermissions samples it again before deciding whether to show its dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            canRead = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            canWrite = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            canManageStorage = Environment.isExternalStorageManager();
        }

        // With "start1" at its default "0", FirstScreen is started and finish is requested; finish
        // does not return, so the rest of onCreate still runs. Otherwise, on M and later,
        // CheckPermissions may show the permission dialog.
        String start1 = prefs.getString("start1","0");
        if (start1 != null) {
            if (start1.equals("0")){
                startActivity(new Intent(this, FirstScreen.class));
                finish();
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                CheckPermissions();
            }
        }

        // After recreation the hint counts as done, so the five-second hint timer is not scheduled
        // again.
        NameHintDone = prefs.getBoolean("first_for_name",false);
        if (savedInstanceState != null)
            NameHintDone = true;

        // The first-start name hint is scheduled only when storage access is already usable:
        // legacy read or write is granted on M to Q, all-files access is granted on R and later,
        // or the device runs below M.
        if(!NameHintDone && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && (canRead == PackageManager.PERMISSION_GRANTED || canWrite == PackageManager.PERMISSION_GRANTED)) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && canManageStorage
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M))
            FirstHelpForName(true);

        // Initializing styles TextBox, viewer, MainLayout and the buttons, so it must come after
        // they are found and before the content is shown.
        Initializing();

        // With this preference on, the notes drawer opens at startup.
        boolean fullscr_pref = prefs.getBoolean("fullscr-notes_pref",false);
        if (fullscr_pref)
            SidePanel.openDrawer(Gravity.START);

        // N and later read the first locale of the configuration's locale list; older releases
        // read the single locale field.
        String lang;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            lang = getResources().getConfiguration().getLocales().get(0).getLanguage();
        }else {
            lang = getResources().getConfiguration().locale.getLanguage();
        }

        // The ad source is chosen from the locale's language. Russian, in any region, selects the
        // first loader.
        if (lang.equals("ru"))
            MainTextPanel.addView(Ads.loadYandex(this,this,"YANDEX_AD_UNIT_ID"));
        else
            MainTextPanel.addView(Ads.loadGoogle(this,this,"GOOGLE_AD_UNIT_ID"));

        DisplayMetrics metric_display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric_display);

        // OpenDB creates Database and the notes adapter, which the listeners below and
        // GetFromPhone in onResume rely on.
        OpenDB();

        // The context menu is created only for presses on this list, and onCreateContextMenu adds
        // items only while NoteId is 0.
        registerForContextMenu(NotesList);
        NotesList.setEmptyView(findViewById(R.id.appName_textView));

        // A tap records the row in parent1 and position1. It opens the note at once when nothing
        // is unsaved; otherwise DialogOpen(3) asks first, and its "no" answer opens the same
        // recorded row.
        NotesList.setOnItemClickListener((parent, view, position, id) -> {
            if(!NameHintDone) FirstHelpForName(false);  //при нажатии убираем текст
            parent1 = parent;
            position1 = position;
            if(!TextChanged)
                OpenNote();
            else
                DialogOpen(3).show();
        });

        // A long press on the name stores the hint as done in preferences, so the hint does not
        // return on later launches, and then opens the rename dialog.
        FileNameView.setOnLongClickListener(v -> {
            NameHintDone = prefs.getBoolean("first_for_name", false);
            if (!NameHintDone) {
                FirstHelpForName(false);  //при нажатии убираем текст
                prefs.edit().putBoolean("first_for_name", true).apply();
            }
            DialogNewName();
            return true;
        });


        // Полоса сбоку
        if (Tablet.isTablet(this))
            drawerItem = new RightPanelItem[11];
        else
            drawerItem = new RightPanelItem[10];

        // Indices 0 to 9 must match the position checks in the item listener below. On tablets
        // slot 10 toggles the layout mode, and its label names the mode the tap would switch to.
        drawerItem[0] = new RightPanelItem(R.drawable.r_search,getString(R.string.find));
        drawerItem[1] = new RightPanelItem(R.drawable.r_replace,getString(R.string.replace));
        drawerItem[2] = new RightPanelItem(R.drawable.r_sms,getString(R.string.message));
        drawerItem[3] = new RightPanelItem(R.drawable.r_share,getString(R.string.share));
        drawerItem[4] = new RightPanelItem(R.drawable.r_copy_all,getString(R.string.copy_all));
        drawerItem[5] = new RightPanelItem(R.drawable.r_insert_name,getString(R.string.insert_caption));
        drawerItem[6] = new RightPanelItem(R.drawable.r_fullscreen,getString(R.string.fullscreen));
        drawerItem[7] = new RightPanelItem(R.drawable.r_text_size,getString(R.string.font_size));
        drawerItem[8] = new RightPanelItem(R.drawable.r_count_disabled,getString(R.string.text_analysis));
        drawerItem[9] = new RightPanelItem(R.drawable.r_clock_disabled,getString(R.string.insert_date_time_n));
        if (Tablet.isTablet(this)) {
            if (prefs.getBoolean("tabletMode", false))
                drawerItem[10] = new RightPanelItem(R.drawable.r_phone,getString(R.string.smart_mode));
            else
                drawerItem[10] = new RightPanelItem(R.drawable.r_tablet,getString(R.string.tablet_mode));
        }

        // Applies the saved tablet or phone layout to the action bar and side panel.
        // onConfigurationChanged and TabletSmartMode call it again.
        Tablet.CheckMode(TextEditor.this,this,prefs.getBoolean("tabletMode",false),ActionBar,SidePanel);

        ListView RightPanel = (ListView) findViewById(R.id.right_drawer);
        ItemsRightPanel = new RightPanelAdapter(this, R.layout.features_panel_item, drawerItem);
        RightPanel.setAdapter(ItemsRightPanel);
        // Each position maps to one feature. Position 10 exists only in the tablet array, so only
        // tablets can reach TabletSmartMode.
        RightPanel.setOnItemClickListener((parent, view, position, id) -> {
            if(!NameHintDone) FirstHelpForName(false);


            if (position == 0)
                OpenSearch(false);
            if (position == 1)
                OpenSearch(true);
            if (position == 2)
                SMS();
            if (position == 3)
                Share();
            if (position == 4)
                CopyAll();
            if (position == 5)
                InsertName();
            // Whether the box is disabled (read mode) is recorded before FullScreen may disable
            // it, so onBackPressed can re-enable it correctly when the always-read preference is
            // on.
            if (position == 6){
                SidePanel.closeDrawer(Gravity.END);  // закрываем правую панель
                ReadModeBeforeFullscreen = !TextBox.isEnabled();
                FullScreen();
            }

            if (position == 7){
                SizeText();  //размер текста
            }

            if (position == 8)
                CountSymbols();

            if (position == 9)
                InsertDateTime();

            if (position == 10)
                TabletSmartMode();
        });


        SearchNoteTextBox.setVisibility(View.GONE);


        // Restores what onSaveInstanceState wrote; each key here must match the key used there.
        if (savedInstanceState != null) {
            FileName = savedInstanceState.getString("FileName");
            CurrentFilePath = savedInstanceState.getString("CurrentURLfile");
            Encoding = savedInstanceState.getString("encoding");
            NewFileCount = savedInstanceState.getInt("newDoc");
            position1 = savedInstanceState.getInt("position1");
            boolean SearchPanelVisible = savedInstanceState.getBoolean("SearchPanelVisible");
            if (SearchPanelVisible) {
                SearchPanel.setVisibility(View.VISIBLE);
                SearchText.setText(savedInstanceState.getString("SearchText"));
                boolean ReplacePanelVisible = savedInstanceState.getBoolean("ReplacePanelVisible");
                if (ReplacePanelVisible) {
                    ReplacePanel.setVisibility(View.VISIBLE);
                    ReplaceText.setText(savedInstanceState.getString("ReplaceText"));
                }
            }else {
                SearchPanel.setVisibility(View.GONE);
                ReplacePanel.setVisibility(View.GONE);
            }
            fullscreen = savedInstanceState.getBoolean("fullscreen");

            // "0" means the toolbar was visible. When it was hidden outside search and fullscreen,
            // the features button gets the same "show toolbar" icon that the hide button gives it.
            String Panel = savedInstanceState.getString("osnpanel");
            if (Objects.equals("0", Panel))
                MainPanel.setVisibility(View.VISIBLE);
            else{
                MainPanel.setVisibility(View.GONE);
                if (SearchPanel.getVisibility() == View.GONE && !fullscreen) {
                    RightPanelButton.setImageResource(R.drawable.button_icon_open_panel);
                    RightPanelButton.setContentDescription(getString(R.string.show_toolbar));
                }
            }

            // Focusability is stored as the string "0" or "1" rather than as a boolean.
            String Focusable = savedInstanceState.getString("TextBox.isFocusable");
            if (Objects.equals("0", Focusable))
                TextBox.setFocusable(false);
            else
                TextBox.setFocusableInTouchMode(true);

            NoteId = savedInstanceState.getInt("NoteId");
            TextChanged = savedInstanceState.getBoolean("text_change");
            SearchNote = savedInstanceState.getString("SearchNoteTextBox");
            ReadMode = savedInstanceState.getBoolean("ReadMode");

            // "text_" holds the field text as last cached by getText. Get puts it back into the
            // box together with the name, path, encoding, changed flag, note id and row.
            text = savedInstanceState.getString("text_");
            Get(text, FileName, CurrentFilePath, Encoding, TextChanged, NoteId, position1);
            // Get always enables the box, so the restored ReadMode must be applied after it.
            ReadWriteMode();

            if (prefs.getBoolean("always_read_pref", false))
                ReadModeBeforeFullscreen = savedInstanceState.getBoolean("read_mode_before_fsn");

            // FullScreen runs last: it hides the panels and locks the drawers over whatever the
            // restore above made visible.
            if (fullscreen) FullScreen();
        }else{
            // A fresh start opens an empty untitled document without the new-file animation.
            CreateNewDocument(false);
        }
    }

    /**
     * Asks the input method to show the keyboard for the scroll view that holds the editor.
     */
    public void TextClick(View view) {
        //установка фокуса в text
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(viewer, 0);
    }

    /**
     * With true, a Timer thread waits 5000 ms and then posts to the UI thread, where the hint
     * replaces the name on a translucent white background. With false, the normal
     * white-on-transparent name is restored at once from FileName.
     */
    private void FirstHelpForName(boolean firstStart){
        if (firstStart) {
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask()

            {

                @Override
                public void run() {
                    //чтобы изменить параметры view, размещенных не в этом потоке
                    runOnUiThread(() -> {
                        // The conditions are checked again on the UI thread because an edit, a
                        // file load or a dismissal may have happened during the delay; any one of
                        // them cancels the hint.
                        if (!TextChanged && !prefs.getBoolean("first_for_name", false) && CurrentFilePath.equals("") && !NameHintDone) {
                            FileNameView.setBackgroundColor(Color.argb(100, 255, 255, 255));
                            FileNameView.setTextColor(Color.BLACK);
                            FileNameView.setText(getString(R.string.first_help_for_name));
                        }
                    });
                }
            };
            timer.schedule(timerTask, 5000);
        }else{
            FileNameView.setBackground(null);
            FileNameView.setTextColor(Color.WHITE);
            FileNameView.setText(FileName);
        }
    }

    /**
     * Runs on every resume. It first refreshes the notes list with a fresh cursor when storage is
     * usable, using the same version split as onCreate. It then acts on the launching intent:
     * shared plain text, a plain-text file to view, or a widget row number.
     */
    private void GetFromPhone(){
        if (Database != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && (canRead == PackageManager.PERMISSION_GRANTED || canWrite == PackageManager.PERMISSION_GRANTED)) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && canManageStorage
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && adapter != null)
            adapter.changeCursor(Database.readData());

        //получение текста из других приложений
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                FileName = prefs.getString("new_file_name", getString(R.string.new_file));

                //получаем кодировку из настроек
                Encoding = Themes.coding(prefs.getString("coding_text", "1"));
                // Shared text becomes an untitled document that is already marked as changed, so
                // leaving it prompts to save. Its position is one past the last list row.
                Get(intent.getStringExtra(Intent.EXTRA_TEXT), FileName, "", Encoding, true, 0, NotesList.getCount() + 1);
            }
        }

        //обрабатываем файл
        if (Intent.ACTION_VIEW.equals(action) && type != null){
            if ("text/plain".equals(type)){
                Uri data = intent.getData();
                if (data != null){
                    String path = getPath(data);
                    // Get clears the box and stores the name and path, which OpenFile then passes
                    // to FileOperations. The encoding is whatever the field currently holds.
                    Get("", getFileName(data),path,Encoding,false,0,NotesList.getCount() + 1);
                    OpenFile();
                    isAfterFileManager = true;
                }
            }
        }

        // A tap on a row of the notes widget sends that row's one-based position.
        int widgetRow = intent.getIntExtra(Intent.EXTRA_TEXT, 0);
        // For example, row 3 opens list position 2. A missing extra reads as 0, and so does a
        // string extra under the same key, as ACTION_SEND carries; values above the list count are
        // ignored.
        if (widgetRow > 0 && widgetRow <= NotesList.getCount()) {
            parent1 = NotesList;
            position1 = widgetRow - 1;
            OpenNote();
            // The extra is removed so that the next resume does not reopen the same note.
            intent.removeExtra(Intent.EXTRA_TEXT);
        }

        // Clearing the action makes later resumes skip the send and view branches for this same
        // intent.
        intent.setAction(null);
        setIntent(intent);
    }

    /**
     * Turns a Uri into a filesystem path. On KitKat and later it first asks the provider for the
     * media DATA column, and falls back to getPathAlternative when that gives nothing usable.
     * Below KitKat the Uri's own path is returned. The finally block closes the cursor on every
     * return.
     */
    private String getPath(Uri uri) {
        String path = null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Cursor cursor = null;
            try {
                final String column = MediaStore.Images.Media.DATA;
                final String[] projection = {column};
                cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    // When the query has no columns, a Uri path such as
                    // "/device_storage/Docs/a.txt" becomes the external storage directory followed
                    // by "/Docs/a.txt".
                    if (cursor.getColumnCount() > 0 ) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    }
                    else if(uri.getPath().startsWith("/device_storage/"))
                        return uri.getPath().replace("/device_storage", Environment.getExternalStorageDirectory().toString());

                    if ((path != null) && (path.length() > 0))
                        return path;
                }

                // Reached when there was no cursor, or the column held a null or empty path.
                return getPathAlternative(uri);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    /**
     * Maps external-storage document ids and "/external_files" Uris to paths under the external
     * storage directory. Any other Uri falls through to its raw path.
     */
    private String getPathAlternative(Uri uri) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(TextEditor.this, uri)) {

                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    // The part of the document id before the first colon names the volume; the
                    // part after it is the path within that volume.
                    final String type = split[0];

                    // For example, "primary:Docs/a.txt" gives the external storage directory
                    // followed by "/Docs/a.txt", and a bare "primary" gives the directory itself.
                    if ("primary".equalsIgnoreCase(type)) {
                        if (split.length > 1)
                            return Environment.getExternalStorageDirectory() + "/" + split[1];
                        else
                            return Environment.getExternalStorageDirectory().toString();
                    } else {
                        // A non-primary volume id such as "ABCD-1234:x.txt" becomes the path
                        // "/storage/ABCD-1234/x.txt".
                        return "/storage/" + docId.replace(":", "/");
                    }
                }
            } else if (uri.getPath().startsWith("/external_files")) {
                // For example, "/external_files/Docs/a.txt" becomes the external storage directory
                // followed by "/Docs/a.txt".
                return uri.getPath().replace("/external_files", Environment.getExternalStorageDirectory().toString());
            }
            return uri.getPath();
        }
        return uri.getPath();
    }

    /**
     * Content Uris are asked for their display name. Otherwise, or when no name comes back, the
     * last path segment is used; "/x/y/notes.txt" gives "notes.txt". The result is null when there
     * is neither a name nor a path.
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached for non-content schemes, for an empty query result, or when the display-name
        // column was null.
        if (result == null) {
            result = uri.getPath();
            if (result != null) {
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        }
        return result;
    }

    /**
     * Creates the controller, finds the database location under "sq_url_key", opens it and builds
     * the list adapter. It runs again after storage permission is granted.
     */
    private void OpenDB(){
        //загрузка файла базы данных заметок
        Database = new DBNotesController(this);
        String URLForDB = prefs.getString("sq_url_key","Notes.db");
        // The bare default "Notes.db" is replaced, while storage is mounted, by a fixed path in a
        // Notes folder of external storage. That path is written to preferences and then read back
        // as the location to open.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && URLForDB != null) {
            if (URLForDB.equals("Notes.db")) {
                prefs.edit().putString("sq_url_key", (Environment.getExternalStorageDirectory()).getPath() + "/Notes/Notes.db").apply();
                URLForDB = prefs.getString("sq_url_key", "Notes.db");
            }
        }

        // If opening fails, the preference is set to the same fixed path for later launches, and
        // this run continues with the controller as it is.
        try {
            Database.open(URLForDB);
        }catch (Exception e){
            prefs.edit().putString("sq_url_key", (Environment.getExternalStorageDirectory()).getPath() + "/Notes/Notes.db").apply();
        }

        // A failed read leaves cursor as it was, which is null on the first call.
        try {
            cursor = Database.readData();
        }catch (Exception ignore){}
        // Parallel arrays: column i of the cursor is shown in view i of the note row layout.
        String[] headers = new String[]{DatabaseNotes.id, DatabaseNotes.title, DatabaseNotes.text};
        int[] viewIDs = new int[]{R.id.note_id, R.id.note_title, R.id.note_text};

        // FLAG_AUTO_REQUERY makes the adapter requery when its cursor reports a content change;
        // the code still swaps in fresh cursors after each edit.
        adapter = new SimpleCursorAdapter(this, R.layout.note_item, cursor, headers, viewIDs, CursorAdapter.FLAG_AUTO_REQUERY);
        UpdateAdapter();
    }

    /**
     * Installs the title binder, notifies the adapter and sets it on the list again. It is called
     * after every cursor swap.
     */
    private void UpdateAdapter(){
        //обновляем имена заметок
        adapter.setViewBinder((view, cur, columnIndex) -> {
            if(view.getId() == R.id.note_title){
                TextView textView = (TextView) view;
                //получаем текст заголовка
                String title = cur.getString(cur.getColumnIndex(DatabaseNotes.title));
                // Notes saved with an empty title show no title line; their text view still shows.
                if (title.equals("")) {
                    textView.setVisibility(View.GONE);
                }else{
                    textView.setVisibility(View.VISIBLE);
                }
            }
            // Returning false lets the adapter bind the column value itself after the visibility
            // has been set.
            return false;
        });
        adapter.notifyDataSetChanged();

        NotesList.setAdapter(adapter);
    }

    /**
     * The one place where a document is loaded into the editor and its state fields.
     */
    private void Get(String text, String filename, String CurrentFilePath, String Encoding , boolean TextChanged, int NoteId, int position1){
        // setText fires the watcher at once, which may mark the document as changed and prefix the
        // name. The lines below overwrite both the name view and TextChanged, so the caller's flag
        // decides.
        TextBox.setText(text);
        TextBox.setEnabled(true);
        FileName = filename; FileNameView.setText(FileName); // заносим в имя md то, что уже сохранено
        this.CurrentFilePath = CurrentFilePath;
        // The assignment stores the flag and also tests it. A true flag shows the name in the
        // change_text format.
        if (this.TextChanged = TextChanged)
            FileNameView.setText(getString(R.string.change_text, FileName));
        this.NoteId = NoteId;
        this.position1 = position1;
        this.Encoding = Encoding;
    }

    /**
     * Any click first clears a pending name hint, then branches on the view id.
     */
    @Override
    public void onClick(View v) {
        if(!NameHintDone) FirstHelpForName(false);

        int buttonID = v.getId();

        // With unsaved changes, DialogOpen(1) asks first; its "no" answer opens the file manager
        // in open mode.
        if (buttonID == R.id.open_button) {
            if(!TextChanged)
                CallFileManager(true);
            else
                DialogOpen(1).show();
        }else if (buttonID == R.id.save_button) {
            // A document with no file goes straight to the file manager in save mode. One with a
            // path gets the overwrite or save-as choice.
            if(CurrentFilePath.equals(""))
                CallFileManager(false);
            else
                DialogSave().show();
        }else if (buttonID == R.id.scrit_button){
            // Hiding the toolbar turns the features button into a "show toolbar" button, which the
            // FeaturesButton branch undoes.
            MainPanel.setVisibility(View.GONE);
            RightPanelButton.setImageResource(R.drawable.button_icon_open_panel);
            RightPanelButton.setContentDescription(getString(R.string.show_toolbar));
        }else if (buttonID == R.id.imageButton3){
            startActivity(new Intent(this,Settings.class));
            SidePanel.closeDrawer(Gravity.END,false);
        }else if (buttonID == R.id.new_button){
            if(!TextChanged)
                CreateNewDocument(true);
            else
                DialogOpen(2).show();

        }else if (buttonID == R.id.savezametki_button) {
            ClickNote();
        }else if (buttonID == R.id.FeaturesButton) {
            // The left drawer is closed first so both drawers are never open together. The button
            // then either restores the hidden toolbar through CloseSearch or toggles the right
            // drawer.
            if (SidePanel.isDrawerOpen(Gravity.START))
                SidePanel.closeDrawer(Gravity.START); // Закрытие левой панели

            if (MainPanel.getVisibility() == View.GONE){
                CloseSearch();
                RightPanelButton.setImageResource(R.drawable.button_icon_rightpanel);
                RightPanelButton.setContentDescription(getString(R.string.open_right_panel));
            }
            else if (!SidePanel.isDrawerOpen(Gravity.END)) SidePanel.openDrawer(Gravity.END); // Открытие правой панели
            else SidePanel.closeDrawer(Gravity.END); // Закрытие правой панели

        }else if (buttonID == R.id.NotesButton){
            // Closes the right drawer, toggles the notes drawer and closes any open search.
            if (SidePanel.isDrawerOpen(Gravity.END)) SidePanel.closeDrawer(Gravity.END);
            if (!SidePanel.isDrawerOpen(Gravity.START)) SidePanel.openDrawer(Gravity.START);
            else SidePanel.closeDrawer(Gravity.START);
            CloseSearch();
        }else if (buttonID == R.id.read_button){
            ReadMode = !ReadMode;
            ReadWriteMode();
        }else if (buttonID == R.id.start_search_button){
            // The query is lower-cased because Search compares it against lower-cased text.
            Search(SearchText.getText().toString().toLowerCase(),false);
        }else if (buttonID == R.id.next_search_button){
            Search(SearchText.getText().toString().toLowerCase(),true);
        }else if (buttonID == R.id.close_search_button){
            CloseSearch();
        }else if (buttonID == R.id.next_replace_button){
            // The three replace buttons map to Replace flags: next replaces from the selection
            // start, start replaces the first match in the whole text, and all replaces every
            // match.
            Replace(SearchText.getText().toString().toLowerCase(),ReplaceText.getText().toString(),false,false);
        }else if (buttonID == R.id.start_replace_button){
            Replace(SearchText.getText().toString().toLowerCase(),ReplaceText.getText().toString(),false,true);
        }else if (buttonID == R.id.replace_all_button){
            Replace(SearchText.getText().toString().toLowerCase(),ReplaceText.getText().toString(),true,false);
        }

    }

    /**
     * Shows the notes search box only while the list has at least one row.
     */
    private void CheckNotesDBnull(){
        if (NotesList.getAdapter().getCount() < 1)
            SearchNoteTextBox.setVisibility(View.GONE);
        else
            SearchNoteTextBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The note context menu is built only while the editor is not showing a stored note. The
        // adapter cursor is moved to the pressed row, whose id is read.
        if (v.getId() == R.id.left_drawer && NoteId == 0) {
            Cursor cursor = adapter.getCursor();
            cursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
            int columnIndex = cursor.getColumnIndex(DatabaseNotes.id);
            MenuNoteId = cursor.getString(columnIndex);
            String[] menuItem = new String[] {getString(R.string.move_up), getString(R.string.delete), getString(R.string.move_down)};

            // The items depend on the row: a single row offers only delete, the first row cannot
            // move up and the last row cannot move down. Item ids are array indices and so differ
            // between these sets, which is why the selection handler matches titles.
            if (adapter.getCount() == 1){
                menuItem = new String[] {getString(R.string.delete)};
            }else if (adapter.getCursor().isFirst()){
                menuItem = new String[] {getString(R.string.delete), getString(R.string.move_down)};
            }else if (adapter.getCursor().isLast()){
                menuItem = new String[] {getString(R.string.move_up), getString(R.string.delete)};
            }
            // Each item's id and order equal its index in the chosen array.
            for (int i = 0; i < menuItem.length; i++) {
                menu.add(Menu.NONE, i, i, menuItem[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handles delete and move for the row whose id onCreateContextMenu stored. The second
        // argument of move_up_down is 1 for up and 0 for down.
        String title = String.valueOf(item.getTitle());
        // MenuNoteId holds the id column read as text and is parsed back to an int here.
        if (title.equals(getString(R.string.delete)))
            Database.deleteData(Integer.parseInt(MenuNoteId));
        else if (title.equals(getString(R.string.move_up)))
            Database.move_up_down(Integer.parseInt(MenuNoteId),1);
        else if (title.equals(getString(R.string.move_down)))
            Database.move_up_down(Integer.parseInt(MenuNoteId),0);

        // Reloads the cursor, rebinds the list and asks Widget to update, so every view shows the
        // new order or removal.
        adapter.changeCursor(Database.readData());
        UpdateAdapter();
        Widget.UpdateWidget(this);
        return true;
    }

    /**
     * Many features call this for its side effect of refreshing the text field, then read the
     * field.
     */
    String getText(){
        text = TextBox.getText().toString();
        return text;
    }


    @Override
    public void onResume() {
        // Preferences may have changed in Settings, so they are reapplied before the intent is
        // handled.
        Initializing();
        GetFromPhone();

        //для полноэкранного режима
        if (fullscreen){
            // The fullscreen window flags are set again on each resume while fullscreen is on.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Puts back the notes search text restored in onCreate.
        SearchNoteTextBox.setText(SearchNote);

        super.onResume();
    }

    //настройка приложения
    private void Initializing() {
        // Reads every display preference and applies orientation, status bar, screen-on state,
        // theme, style, colours, wrapping, font size, typeface and line spacing. It runs in
        // onCreate and on every resume.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //получаем настройки для окна
        String orient_pref = prefs.getString("orient_key", "1");
        boolean stroka_sost_pref = prefs.getBoolean("stroka_sost_key", false);
        boolean active_pref = prefs.getBoolean("active_key", true);

        //получаем настройки для тем
        String theme_pref = prefs.getString("theme_text", "1");

        //получаем стили
        String style_pref = prefs.getString("style_key", "1");

        //получаем настройки анимаций
       AnimationShow = prefs.getBoolean("anim_pref", true);

        //получаем способ определения строк для текста
        break_type = prefs.getString("line_determ", "1");

        //получаем настройки для текста
        boolean rech_col_pref = prefs.getBoolean("tonk_key", false);
        boolean slov_perenos = prefs.getBoolean("perenos_key", true);
        String fon_text_pref = prefs.getString("fon_text", "1");
        String color_text_pref = prefs.getString("color_text", "1");
        String size_text_pref = prefs.getString("size_text", "16");
        String type_of = prefs.getString("font_text", "1");
        String type_font = prefs.getString("style_font", "1");
        String mezh = prefs.getString("mezh_interval", "0");

        Themes.orientation_screen(orient_pref, this);
        Themes.status_bar(stroka_sost_pref, this);
        Themes.active_screen(active_pref, this);

        // The theme colour is applied first; style "3" later overrides it with black.
        if(theme_pref != null)
            MainLayout.setBackgroundColor(Themes.change_theme(theme_pref, this));

        // Styles "1" and "2" choose light or dark text colours and backgrounds with the normal
        // button images. Style "3" is black with the read-mode button background on all four
        // buttons. Any other value leaves these views unchanged.
        if (style_pref != null) {
            switch (style_pref) {
                case "1":
                    setTheme(R.style.AppTheme);
                    Themes.status_bar_color(theme_pref, this);
                    TextBox.setTextColor(Themes.color_text("1"));
                    viewer.setBackgroundResource(Themes.fon_text("1"));

                    NewButton.setBackgroundResource(R.drawable.button_bg_new);
                    OpenButton.setBackgroundResource(R.drawable.button_bg_open);
                    SaveButton.setBackgroundResource(R.drawable.button_bg_save);
                    SaveNoteButton.setBackgroundResource(R.drawable.button_bg_save_note);

                    break;

                case "2":
                    setTheme(R.style.AppThemeDark);
                    Themes.status_bar_color(theme_pref, this);
                    TextBox.setTextColor(Themes.color_text("2"));
                    viewer.setBackgroundResource(Themes.fon_text("2"));

                    NewButton.setBackgroundResource(R.drawable.button_bg_new);
                    OpenButton.setBackgroundResource(R.drawable.button_bg_open);
                    SaveButton.setBackgroundResource(R.drawable.button_bg_save);
                    SaveNoteButton.setBackgroundResource(R.drawable.button_bg_save_note);

                    break;

                case "3":
                    setTheme(R.style.AppThemeDark);
                    Themes.status_bar_color("-BLACK", this);
                    viewer.setBackgroundColor(Color.BLACK);
                    MainLayout.setBackgroundColor(Color.BLACK);
                    TextBox.setTextColor(ContextCompat.getColor(context,R.color.text_bg_light));

                    NewButton.setBackgroundResource(R.drawable.button_bg_read_mode);
                    OpenButton.setBackgroundResource(R.drawable.button_bg_read_mode);
                    SaveButton.setBackgroundResource(R.drawable.button_bg_read_mode);
                    SaveNoteButton.setBackgroundResource(R.drawable.button_bg_read_mode);

                    break;
            }
        }

        boolean switchStyle;
        // switchStyle is true for every style except "1" and selects the dark variant in
        // Themes.pref_theme.
        switchStyle = style_pref != null && !style_pref.equals("1");

        setTheme(Themes.pref_theme(theme_pref, switchStyle));
        // Theme values that start with "-" replace the theme just set with theme "6".
        if (theme_pref != null && theme_pref.startsWith("-"))
            setTheme(Themes.pref_theme("6", switchStyle));

        // With custom colours on, the chosen text colour and background replace those set by the
        // style; the background comes from the dark table for any style other than "1".
        if (rech_col_pref) {
            TextBox.setTextColor(Themes.color_text(color_text_pref));
            if (style_pref != null) {
                if (style_pref.equals("1")) {
                    viewer.setBackgroundResource(Themes.fon_text(fon_text_pref));
                } else {
                    viewer.setBackgroundResource(Themes.fon_text_dark(fon_text_pref));
                }
            }

        }


        // With word wrap off, the box scrolls sideways instead of breaking lines.
        TextBox.setHorizontallyScrolling(!slov_perenos);
        TextBox.setHorizontalScrollBarEnabled(!slov_perenos);

        // The size preference is a string such as "16", parsed into a text size.
        if (size_text_pref != null)
            TextBox.setTextSize(Float.parseFloat(size_text_pref));

        TextBox.setTypeface(Themes.font(type_of), Themes.typeface(type_font));

        if(mezh != null){
            // Each spacing step adds 5 percent: "0" gives a multiplier of 1.0, and "2" gives (100
            // + 10) / 100 = 1.1.
            float spacing = (100 + ((Float.parseFloat(mezh) * 5))) / 100;
            TextBox.setLineSpacing(0.0f, spacing);
        }

        Tablet.CheckMode(TextEditor.this,this,prefs.getBoolean("tabletMode",false),ActionBar,SidePanel);
    }

    /**
     * On the first launch where "start2" is not "1", all preferences are cleared when the version
     * code is above 12; then "start2" is set so this does not run again.
     */
    private void FirstStart(){
        //при первом запуске очищаем настройки
        String start = prefs.getString("start2","0");
        // The marker is written after the clear through a separate editor, so the clear does not
        // remove it.
        if(start != null && !start.equals("1")){
            int version = 1;
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // If package info is missing, the version stays 1 and nothing is cleared.
                e.printStackTrace();
            }
            if (version > 12)
                prefs.edit().clear().apply();

            prefs.edit().putString("start2","1").apply();
        }
    }

    /**
     * Closes the right drawer, swaps the toolbar for the search panel and adds the replace panel
     * when asked. getText refreshes the cached text.
     */
    private void OpenSearch(boolean SearchReplace) {
        //Открытие в правой панели

        SidePanel.closeDrawer(Gravity.END);  // закрываем правую панель

        MainPanel.setVisibility(View.GONE);  // прячем основную панель
        SearchPanel.setVisibility(View.VISIBLE); // Отображаем  патель для поиска

        if (SearchReplace) ReplacePanel.setVisibility(View.VISIBLE);
        getText();

    }

    /**
     * Shows the toolbar again. If search was open, the box is re-enabled with the read-mode icon
     * and the query is cleared, and the replace panel is hidden.
     */
    private void CloseSearch(){ //действие кнопки cross
        MainPanel.setVisibility(View.VISIBLE);


        if (SearchPanel.getVisibility() == View.VISIBLE) {
            //если нажали кнопку Search, а потом cross, то возвращаем всё в исходное положение
            TextBox.setEnabled(true);
            EditButton.setImageResource(R.drawable.button_icon_read_mode);
            EditButton.setContentDescription(getString(R.string.read_mode));
            SearchPanel.setVisibility(View.GONE);
            SearchText.setText("");
        }

        //если нажали кнопку Replace, а потом cross, то возвращаем всё в исходное положение
        if (ReplacePanel.getVisibility() == View.VISIBLE) {
            ReplacePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the lower-cased query in lower-cased text and selects the match, returning its index
     * or -1. With Next, only the text after the selection end is searched, and that offset is
     * added back.
     */
    private int Search(String SearchText, boolean Next){

        String TextTemp;
        int pos;


        // For example, in "abcabc" with "bc" selected at 1..3, the tail is "abc", indexOf gives 1
        // and pos is 3 + 1 = 4, so 4..6 is selected.
        if (Next) {
            //Ищем с позиции курсора
            TextTemp = getText().toLowerCase().substring(TextBox.getSelectionEnd());
            pos = TextBox.getSelectionEnd() + TextTemp.indexOf(SearchText); //возвращаем индекс составного фрагмента
        } else {
            TextTemp = getText().toLowerCase();
            pos = TextTemp.indexOf(SearchText); //находим индекс в тексте
        }

        //если не нашли
        if (!TextTemp.contains(SearchText)) {
            Snackbar.make(MainTextPanel, R.string.nothing_found, Snackbar.LENGTH_LONG).show();
            return -1;
        }

        // pos counts in the box's own text, so the selection covers the match's length from that
        // index.
        TextBox.setSelection(pos,pos + SearchText.length());
        TextBox.requestFocus();
        return pos;
    }

    /**
     * Replaces one match or every match of a search string that the caller has lower-cased.
     * Matching ignores case, and both texts are taken literally.
     */
    private void Replace(String SearchText, String ReplaceWith, boolean All, boolean fromStart){

        // Equal search and replacement strings would change nothing, so the not-found message is
        // shown instead.
        if (SearchText.equals(ReplaceWith)){
            Snackbar.make(MainTextPanel, R.string.nothing_found, Snackbar.LENGTH_LONG).show();
            return;
        }

        String FinalText;
        int pos;

        if (!All) {
            // искомый текст и замена используются буквально, а не как регулярные выражения
            // The lower-cased search text matches any case, as Search does.
            String regex = "(?iu)" + Pattern.quote(SearchText);
            String replacement = Matcher.quoteReplacement(ReplaceWith);
            // From start, the first match in the whole text is replaced. Otherwise only text from
            // the selection start onward is searched, so a match selected by Search is the one
            // replaced.
            if (fromStart) {
                FinalText = getText().replaceFirst(regex,replacement);
            } else {
                FinalText = getText().substring(0,TextBox.getSelectionStart()) +
                        getText().substring(TextBox.getSelectionStart()).replaceFirst(regex,replacement);
            }
            TextBox.setText(FinalText);
            // After the replacement the box is searched again from the current selection end; Search
            // selects the next match, which the next press replaces.
            Search(SearchText,true); //находим индекс составляющих текстов
        } else {
            // k counts replacements for the closing message.
            int k = 0;
            FinalText = getText();
            // поиск продолжается после вставленного текста, чтобы замена не зацикливалась
            pos = SearchText.isEmpty() ? -1 : FinalText.toLowerCase().indexOf(SearchText);
            // An empty query skips the loop, so k stays 0 and the not-found message is shown.
            while (pos != -1) {
                FinalText = FinalText.substring(0, pos) + ReplaceWith + FinalText.substring(pos + SearchText.length());
                k++;
                // For example, replacing "a" with "aa" in "a a": after the first replacement the
                // search resumes at 0 + 2, past the inserted text, finds the second "a" at 3, and
                // stops with k = 2.
                pos = FinalText.toLowerCase().indexOf(SearchText, pos + ReplaceWith.length());
            }
            // Nothing matched, so the box is left as it was.
            if (k == 0) {
                Snackbar.make(MainTextPanel, R.string.nothing_found, Snackbar.LENGTH_LONG).show();
                return;
            }
            TextBox.setText(FinalText);
            Snackbar.make(MainTextPanel, getString(R.string.replace_all_snack) + " " + k, Snackbar.LENGTH_LONG).show();
        }
    }

     /**
      * Closes the right drawer and calls Settings.PrefFragment.BuyPro instead of inserting
      * anything.
      */
     private void InsertDateTime(){
        SidePanel.closeDrawer(Gravity.END,false);
            Settings.PrefFragment.BuyPro(this);
     }

     /**
      * Builds a date/time string from the spinner positions and radio buttons, inserts it at the
      * cursor, and stores the choices under "date", "time" and "first".
      */
     @SuppressLint("ApplySharedPref")
     private void insertDateTimeResult(Spinner spinnerDate,Spinner spinnerTime,RadioButton radioButtonDate,RadioButton radioButtonTime,DialogInterface dialog,int which){
         int selectedDate = spinnerDate.getSelectedItemPosition();
         int selectedTime = spinnerTime.getSelectedItemPosition();

         String dateTemp = DateTime.getDate(spinnerDate.getSelectedItemPosition());
         String timeTemp = DateTime.getTime(spinnerTime.getSelectedItemPosition());

         String insert = null;
         int first = 0;
         // Date position 0 inserts the time alone, and time position 0 inserts the date alone.
         // With both nonzero, the radio buttons choose the order, and "first" becomes 1 when the
         // time comes first.
         if (selectedDate == 0){
             insert = timeTemp;
         }else if (selectedTime != 0){
             if (radioButtonDate.isChecked()){
                 insert = dateTemp + " " + timeTemp;
             }else if (radioButtonTime.isChecked()){
                 insert = timeTemp + " " + dateTemp;
                 first = 1;
             }
         }else{
             insert = dateTemp;
         }

         // A space follows every insertion.
         TextBox.getText().insert(TextBox.getSelectionStart(),insert + " ");

         prefs.edit()
                 .putInt("date",selectedDate)
                 .putInt("time",selectedTime)
                 .putInt("first",first)
                 .apply();
     }

    /**
     * Sends the current text to the default SMS app, or lets the user choose when there is none.
     * Text that is empty or only whitespace is refused.
     */
    private void SMS(){
        getText(); //получаем текст

        // trim means text of only spaces or newlines counts as empty.
        if (text.trim().length() > 0) {
            SidePanel.closeDrawer(Gravity.END);

            try {
                // On KitKat and later an ACTION_SEND intent is used, limited to the default SMS
                // package when one exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);  // Need to change the build to API 19
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    if (defaultSmsPackageName != null) {// Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
                        sendIntent.setPackage(defaultSmsPackageName);
                    }
                    context.startActivity(sendIntent);
                } else {  // For early versions, do what worked for you before.
                    // Before KitKat the text goes into an "sms_body" extra on an sms: view intent.
                    Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    smsIntent.setData(Uri.parse("sms:"));
                    smsIntent.putExtra("sms_body", text);
                    context.startActivity(smsIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Snackbar.make(MainTextPanel, R.string.error_opening, Snackbar.LENGTH_LONG).show();
            }

        }else{
            Snackbar.make(MainTextPanel, R.string.text_empty, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the system share sheet with the text as plain text. Text that is empty or only
     * whitespace is refused.
     */
    private void Share(){
        getText(); //получаем текст
        if (text.trim().length() > 0) {
            SidePanel.closeDrawer(Gravity.END);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(share);
        }else{
            Snackbar.make(MainTextPanel, R.string.text_empty, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the whole text to the clipboard as plain text. Text that is empty or only whitespace
     * is refused.
     */
    private void CopyAll(){
        getText(); //получаем текст

        if (text.trim().length() > 0) {
            SidePanel.closeDrawer(Gravity.END);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is the clip's label, not its content.
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            Snackbar.make(MainTextPanel, R.string.copied, Snackbar.LENGTH_LONG).show();
        }else{
            Snackbar.make(MainTextPanel, R.string.text_empty, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the toolbar and action bar, closes and locks both drawers, and sets the fullscreen
     * window flag. onBackPressed detects this mode by the action bar being GONE.
     */
    private void FullScreen(){
        fullscreen = true;
        MainPanel.setVisibility(View.GONE);
        ActionBar.setVisibility(View.GONE);
        // With the always-read preference on, fullscreen is read-only; onBackPressed restores the
        // earlier state from ReadModeBeforeFullscreen.
        if (prefs.getBoolean("always_read_pref", false))
            TextBox.setEnabled(false);
        SidePanel.closeDrawer(Gravity.END);
        SidePanel.closeDrawer(Gravity.START);
        // A locked-closed drawer cannot be opened by a swipe while in fullscreen.
        SidePanel.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //переход в полноэкранные режим
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Applies ReadMode to the box. The edit button's icon and description name the mode a tap
     * would switch to.
     */
    private void ReadWriteMode(){
        if (!ReadMode){
            TextBox.setEnabled(true);
            EditButton.setImageResource(R.drawable.button_icon_read_mode);
            EditButton.setContentDescription(getString(R.string.read_mode));
        }else{
            TextBox.setEnabled(false);
            EditButton.setImageResource(R.drawable.button_icon_write_mode);
            EditButton.setContentDescription(getString(R.string.write_mode));
        }
    }

    /**
     * Asks for a caption and inserts it at the cursor between two copies of the "sym_pref" marker
     * string, followed by the enter string.
     */
    private void InsertName(){

        //Вставить название
        SidePanel.closeDrawer(Gravity.END,false);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.caption));
        final EditText text = new EditText(this);
        text.setSingleLine();
        text.setContentDescription(getString(R.string.caption_editText_description));

        // The field is wrapped in a FrameLayout so its margins take effect inside the dialog.
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        // Устанавливаем отступы в пикселях
        params.setMargins(margin, margin/2, margin, 0);
        text.setLayoutParams(params);
        container.addView(text);
        dialog.setView(container);

        dialog.setPositiveButton(getString(R.string.insert), (dialog1, which) -> {
            // With the default marker and the caption "Intro", the insertion is " :-|-|-|-: Intro
            // :-|-|-|-: " followed by the enter string.
            String sumbvol = prefs.getString("sym_pref", " :-|-|-|-: ");
            TextBox.getText().insert(TextBox.getSelectionStart(), sumbvol + text.getText().toString() + sumbvol + getString(R.string.enter));

        }).show();

    }

    /**
     * Opens the FontSize dialog with the stored size, the "increase_checked" flag, and the style
     * and theme so it can match the look.
     */
    private void SizeText(){
        SidePanel.closeDrawer(Gravity.END,false);

        String text_size = prefs.getString("size_text", "16");
            // The size preference is parsed as a float before the dialog is built.
            if(text_size != null)
                new FontSize(this,Float.parseFloat(text_size),true,prefs.getBoolean("increase_checked",false),
                        prefs.getString("style_key","1"),prefs.getString("theme_text","1")).show();
    }

    /**
     * Closes the right drawer and calls Settings.PrefFragment.BuyPro instead of counting.
     */
    private void CountSymbols(){
        SidePanel.closeDrawer(Gravity.END,false);
            Settings.PrefFragment.BuyPro(this);
    }

    /**
     * Flips the "tabletMode" preference and relabels slot 10 to name the other mode, then redraws
     * the panel and reapplies the layout.
     */
    @SuppressLint("ApplySharedPref")
    private void TabletSmartMode(){
        boolean checked = prefs.getBoolean("tabletMode",false);
        SharedPreferences.Editor editor = prefs.edit();
        // Mode off becomes on, and the slot then offers a switch back to phone mode.
        if (!checked) {
            editor.putBoolean("tabletMode", true);
            drawerItem[10] = new RightPanelItem(R.drawable.r_phone, getString(R.string.smart_mode));
        }
        else {
            editor.putBoolean("tabletMode", false);
            drawerItem[10] = new RightPanelItem(R.drawable.r_tablet, getString(R.string.tablet_mode));
        }
        editor.apply();
        ItemsRightPanel.notifyDataSetChanged();

        // The preference is read back here; apply has already updated the in-memory value that
        // this read returns.
        Tablet.CheckMode(TextEditor.this,this,prefs.getBoolean("tabletMode",false),ActionBar,SidePanel);
    }

    /**
     * Renames the document in memory only; the new name is written when the file or note is next
     * saved.
     */
    private void DialogNewName(){

        SidePanel.closeDrawer(Gravity.END,false);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.enter_new_name));

        final EditText text = new EditText(this);
        text.setSingleLine();

        // A note that still has the default note name starts with an empty field.
        if (FileName.equals(getString(R.string.note)) && NoteId > 0) {
            text.setText("");
        }else{
            text.setText(FileName);
        }

        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int margin = this.getResources().getDimensionPixelSize(R.dimen.dialog_margin);

        // Устанавливаем отступы в пикселях
        params.setMargins(margin, margin/2, margin, 0);

        text.setLayoutParams(params);
        container.addView(text);
        dialog.setView(container);

        dialog.setPositiveButton(getString(R.string.ok), (dialog1, which) -> {
            String editName = text.getText().toString();
            // An emptied name on a note falls back to the default note name; a file may keep an
            // empty name.
            if (editName.equals("") && NoteId > 0)
                editName = getString(R.string.note);
            FileName = editName;

            // The change marker stays if the text was already changed.
            if(TextChanged)
                FileNameView.setText(getString(R.string.change_text, FileName));
            else
                FileNameView.setText(FileName);

        }).show();

    }

    /**
     * Resets the editor to an empty untitled document with the preferred name and encoding, no
     * path, note id 0 and position one past the last row, and leaves read mode.
     */
    private void CreateNewDocument(boolean anim){
        TextBox.setFocusableInTouchMode(true);
        FileName = prefs.getString("new_file_name", getString(R.string.new_file));

        Encoding = Themes.coding(prefs.getString("coding_text", "1"));

        if (AnimationShow && anim) {
            viewer.startAnimation(NewFileAnimation);
        }

        // Get runs after the animation starts, so the fresh empty text is what the animation
        // reveals.
        Get("",FileName,"",Encoding, false,0,NotesList.getCount() + 1);
        ReadMode = false;
        ReadWriteMode();
    }

    //closeCHeck = 1 - open file from FileManager
    //closeCHeck = 2 - new File
    //closeCHeck = 3 - open Note
    //closeCHeck = 4- exit from App
    //closeCHeck = 6- new note
    private Dialog DialogOpen(final int closeCHeck) {
        // Yes starts a save, through the file manager when there is no path and otherwise through
        // the overwrite dialog. Cancel only dismisses. No discards the changes and performs the
        // action for closeCHeck.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(R.string.q_save).setPositiveButton(R.string.yes, (dialog, id) -> {
            if(CurrentFilePath.equals(""))
                CallFileManager(false);
            else
                DialogSave().show();
        }).setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel()).setNeutralButton(R.string.no, (dialog, id) -> {
            // A closeCHeck value with no case here does nothing.
            switch (closeCHeck) {
                case 1:
                    CallFileManager(true);
                    break;
                case 2:
                    CreateNewDocument(true);
                    break;
                case 3:
                    OpenNote();
                    break;
                case 4:
                    finish();
                    break;
                case 6:
                    // Case 6 empties the text but keeps the name, path and encoding, and resets
                    // the note id to 0.
                    Get("", FileName, CurrentFilePath, Encoding, false, 0, NotesList.getCount() + 1);
                    break;
            }
        });
        return adb.create();
    }

    /**
     * Reads CurrentFilePath into the box with the current encoding and the line-break mode parsed
     * from break_type.
     */
    private void OpenFile(){
        FileOperations fileOperations = new FileOperations(this,TextBox,Encoding,CurrentFilePath,Integer.parseInt(break_type));
        fileOperations.Open();
    }

    /**
     * Overwrite saves to CurrentFilePath; Save as opens the file manager in save mode.
     */
    private Dialog DialogSave(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(R.string.q_what_do_you_do).setPositiveButton(R.string.overwrite, (dialog, id) -> {
            try {
                SaveFile();
            } catch (Exception ignore) {
            }
        }).setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel()).setNeutralButton(R.string.save_as, (dialog, id) -> CallFileManager(false));


        return adb.create();
    }

    /**
     * Rewrites the name view without the change marker and writes the box to CurrentFilePath in
     * the current encoding.
     */
    private void SaveFile(){
        FileNameView.setText(FileName);
        // Line-break mode 0 is passed on save; the break_type preference is used only on open.
        FileOperations fileOperations = new FileOperations(this,TextBox,Encoding,CurrentFilePath,0);
        fileOperations.Save(MainTextPanel);
        // Clearing the flag lets new, open and back work without a prompt until the next edit.
        TextChanged = false;
    }

    /**
     * Handles both the FileManager result and the return from the all-files-access settings
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any result that carries an intent is read as a FileManager reply: "type" 0 means a file
        // was chosen to open, and 1 means a save location was chosen.
        if (intent != null) {

            int type = intent.getIntExtra("type", 0);
            FileName = intent.getStringExtra("file"); //получаем имя файла из Intent
            CurrentFilePath = intent.getStringExtra("puti"); //получаем путь
            Encoding = intent.getStringExtra("coding"); //получаем кодировку

            // The open path first resets the editor through Get with the returned name, path and
            // encoding, and then loads the file.
            if (type == 0){
                Get("",FileName, CurrentFilePath, Encoding,false,0,NotesList.getCount() + 1);
                OpenFile();
            }else if (type == 1)
                SaveFile();

            // This is set after an open so that the watcher ignores the load that follows and
            // the document does not show as changed; a save loads nothing.
            isAfterFileManager = type == 0;
            // Both outcomes leave read mode.
            ReadMode = false;
            ReadWriteMode();
        }
        // On R and later, returning from the settings screen reopens the database if all-files
        // access is now granted; otherwise a toast repeats the permission message.
        if (requestCode == NUMBER_OF_REQUEST){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    canManageStorage = Environment.isExternalStorageManager();
                    ActionsAfterRequestPermissionsResult();

                } else {
                    Toast.makeText(getApplicationContext(), R.string.message_permissions, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens FileManager in open mode (type 0) or save mode (type 1). Save mode also sends the
     * text, name, encoding and current folder, and onActivityResult reads the reply's "type" extra
     * rather than the request code.
     */
    private void CallFileManager(boolean open){ //чтобы получить вызов от FileManager
        Intent intent = new Intent(this,FileManager.class);
        // The requested mode is sent as "type" and comes back under the same key in the result.
        intent.putExtra("type", !open ? 1 : 0);
        if (!open) {
            intent.putExtra("text", getText());
            intent.putExtra("file",FileName);
            intent.putExtra("coding", Encoding);
            if (!CurrentFilePath.equals("")){
                // This strips the file name from the end of the path to give its folder. For
                // example, "/sdcard/Docs/a.txt" gives "/sdcard/Docs/", also after a rename.
                intent.putExtra("url",CurrentFilePath.substring(0,CurrentFilePath.lastIndexOf('/') + 1));
            }
        }
        // Request code 1 is not compared in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Stores the text as a note: it inserts a new row when NoteId is 0, or updates the open note
     * otherwise, then refreshes the list, the widget and the name view, and clears the changed
     * flag.
     */
    private void ClickNote(){
        getText(); //получаем текст
        // Only exactly empty text is refused; whitespace-only text is saved.
        if (!text.equals("")) {  //проверка на пустое значение

            // The keyboard is hidden so the notes drawer that opens next is not covered.
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(TextBox.getWindowToken(), 0);

            if (NoteId == 0) {
                // At most ten notes can be added: with 10 rows, 10 > 9 blocks the insert, while
                // with 9 rows the tenth is stored.
                if (NotesList.getCount() > 9) {
                    Snackbar.make(MainTextPanel, R.string.message_for_notes_in_free, Snackbar.LENGTH_LONG).show();
                } else {
                    // The default new-file name is stored as an empty title, which UpdateAdapter
                    // hides.
                    if (FileName.equals(getString(R.string.new_file))) {
                        FileName = "";
                    }


                    // The cursor is swapped and rebound right after the insert so the list shows
                    // the new row.
                    Database.insertData(FileName, text);
                    adapter.changeCursor(Database.readData());
                    UpdateAdapter();

                    if (AnimationShow)
                        viewer.startAnimation(NewFileAnimation);

                    TextBox.setFocusableInTouchMode(true);
                    SidePanel.openDrawer(Gravity.START);
                    NotesList.setSelection(0);

                    if (AnimationShow) {
                        if (NotesList.getCount() == 1) {
                            NotesList.startAnimation(NewNoteAnimation);
                        } else {
                            // With more than one row, the animation is posted with zero delay so
                            // it runs after the current main-thread work, such as the list's
                            // relayout; getChildAt(0) is read only then.
                            Handler handler = new Handler();
                            Runnable runnable = () -> NotesList.getChildAt(0).startAnimation(NewNoteAnimation);
                            handler.postDelayed(runnable, 0);
                        }
                    }

                    // The editor is reset after the note is stored, so the saved text leaves the
                    // box.
                    CreateNewDocument(true);
                }
            } else {
                // The default note name is stored as an empty title and restored for display after
                // the update.
                if (FileName.equals(getString(R.string.note))) {
                    FileName = "";
                }

                Database.updateData(NoteId, FileName, text);
                adapter.changeCursor(Database.readData());

                if (FileName.equals("")) {
                    FileName = getString(R.string.note);
                }

                UpdateAdapter();
                SidePanel.openDrawer(Gravity.START);

                if (AnimationShow) {
                    try {
                        // getChildAt gives null when no child has that index; the resulting
                        // exception is caught so the save still completes.
                        NotesList.getChildAt(position1).startAnimation(NewNoteAnimation);
                    } catch (Exception ignore) {
                    }
                }
            }
            // Runs after both the insert and the update paths so the widget list matches the
            // database.
            Widget.UpdateWidget(this);
            FileNameView.setText(FileName);
            TextChanged = false;

            ReadMode = false;

            ReadWriteMode();

        }else{
            Snackbar.make(MainTextPanel, R.string.text_empty, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the row at parent1 and position1 into the editor as a note with no file path, using
     * the preferred encoding, and leaves read mode.
     */
    private void OpenNote(){
        //получаем значения
        SidePanel.closeDrawer(Gravity.START); //закрываем заметки
        // A cursor adapter returns its own cursor moved to that row, so the following column reads
        // come from the tapped note.
        cursor = (Cursor) parent1.getItemAtPosition(position1);
        int idIndex = cursor.getColumnIndex(DatabaseNotes.id);
        NoteId = cursor.getInt(idIndex);
        CurrentFilePath = "";//путь не задаём
        int columnIndex = cursor.getColumnIndex(DatabaseNotes.title);
        FileName = cursor.getString(columnIndex); //получаем имя файла

        // Notes with an empty title get the default note name for display.
        if (FileName.equals(""))
            FileName = getString(R.string.note);

        //получаем кодировку из настроек
        Encoding = Themes.coding(prefs.getString("coding_text", "1"));

        //получаем текст заметки
        int columnInd = cursor.getColumnIndex(DatabaseNotes.text);
        // The note opens as unchanged, with its id, so ClickNote later updates this row.
        Get(cursor.getString(columnInd),FileName,CurrentFilePath,Encoding,false, NoteId,position1);

        ReadMode = false;

        ReadWriteMode();
    }

    /**
     * A dialog that cannot be cancelled and explains the storage need; Exit finishes the activity.
     * On M through Q, Continue requests both storage permissions. On R and later it opens the
     * all-files-access settings screen.
     */
    private Dialog DialogCheckPerm(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.message_permissions))
                .setNegativeButton(R.string.exit,(dialog1, which) -> finish()).setCancelable(false);

        // Below M no Continue button is added, since CheckPermissions never shows the dialog
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            dialog.setPositiveButton(getString(R.string.continue_),(dialogInterface, which) ->
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, NUMBER_OF_REQUEST));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            dialog.setPositiveButton(getString(R.string.continue_),(dialogInterface, which) -> {
                // The app-specific settings screen is tried first. If starting it throws, the
                // general all-files-access list is opened under the same request code.
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                    startActivityForResult(intent, NUMBER_OF_REQUEST);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, NUMBER_OF_REQUEST);
                }
            });
        return dialog.create();
    }

    /**
     * Samples permission state again and shows DialogCheckPerm when storage is not fully
     * available. Below M it does nothing.
     */
    private void CheckPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            canRead = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            canWrite = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            canManageStorage = Environment.isExternalStorageManager();
        }

        // On M through Q both read and write must be granted, unlike the hint condition in
        // onCreate, which accepts either one.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && (canRead != PackageManager.PERMISSION_GRANTED || canWrite != PackageManager.PERMISSION_GRANTED)) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !canManageStorage))
            DialogCheckPerm().show();

    }

    /**
     * Only the first result, the write permission as ordered in DialogCheckPerm, is checked. On
     * success the permission fields are refreshed and the database reopened; every other outcome
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The version range limits this branch to runtime permission requests, which R and later
        // do not make here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && requestCode == NUMBER_OF_REQUEST) {
            canRead = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            canWrite = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActionsAfterRequestPermissionsResult();
        }else {
            Toast.makeText(getApplicationContext(), R.string.message_permissions, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Once storage access is granted, the database is reopened from its stored location, and the
     * name hint is scheduled if it is still pending.
     */
    private void ActionsAfterRequestPermissionsResult(){
                OpenDB();
                if(!NameHintDone) FirstHelpForName(true);
    }
    //метод после каждого переворота экрана
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Language and tablet layout are reapplied whenever the configuration changes without
        // recreating the activity.
        super.onConfigurationChanged(newConfig);
        Language.change(this,prefs);
        Tablet.CheckMode(TextEditor.this,this,prefs.getBoolean("tabletMode",false),ActionBar,SidePanel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key written here is read back in onCreate, and the names must match exactly.
        outState.putString("CurrentURLfile", CurrentFilePath);
        outState.putString("encoding", Encoding);
        outState.putInt("TextBox.getSelectionStart", TextBox.getSelectionStart());
        outState.putInt("position1", position1);
        outState.putString("FileName", FileName);
        outState.putString("text_", text);

        // Toolbar visibility is stored as the string "0" for visible and "1" for hidden.
        if (MainPanel.getVisibility() == View.VISIBLE) outState.putString("osnpanel", "0");
        else outState.putString("osnpanel", "1");

        // The replace panel and its text are saved only with the search panel, matching the nested
        // restore in onCreate.
        if (SearchPanel.getVisibility() == View.VISIBLE) {
            outState.putBoolean("SearchPanelVisible", true);
            outState.putString("SearchText", SearchText.getText().toString());

            if (ReplacePanel.getVisibility() == View.VISIBLE) {
                outState.putBoolean("ReplacePanelVisible", true);
                outState.putString("ReplaceText", ReplaceText.getText().toString());
            }
        } else {
            outState.putBoolean("SearchPanelVisible", false);
            outState.putBoolean("ReplacePanelVisible", false);
        }

        // Focusability is stored as "1" or "0".
        if (TextBox.isFocusable()) outState.putString("TextBox.isFocusable", "1");
        else outState.putString("TextBox.isFocusable", "0");
        // Written only with the always-read preference on, matching the conditional read in
        // onCreate.
        if (prefs.getBoolean("always_read_pref", false))
            outState.putBoolean("read_mode_before_fsn", ReadModeBeforeFullscreen);
        outState.putInt("NoteId", NoteId);
        outState.putBoolean("text_change", TextChanged);
        outState.putBoolean("fullscreen", fullscreen);
        outState.putInt("newDoc", NewFileCount);
        outState.putBoolean("ReadMode", ReadMode);
        outState.putString("SearchNoteTextBox",SearchNoteTextBox.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The watcher is attached after onCreate has already loaded the document through Get, so
        // that load does not count as an edit.
        super.onPostCreate(savedInstanceState);
        // Later calls to Get still fire this watcher, but Get then overwrites the flag and name
        // view with its own arguments.
        TextBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!NameHintDone) {
                    NameHintDone = true;
                    FirstHelpForName(false);  //при нажатии убираем текст
                }

                // The change marker is added once: for example "a.txt" gets the change_text format
                // on the first edit, and later edits leave it because TextChanged is already true.
                if (!TextChanged) {
                    if (!isAfterFileManager) {
                        FileNameView.setText(getString(R.string.change_text, FileNameView.getText().toString()));
                    }
                }
                // A change that follows a file load does not mark the document as changed.
                if (!isAfterFileManager)
                    TextChanged = true;

                // The load flag covers a single change and is cleared on every call.
                isAfterFileManager = false;//для корректной работы кнопки назад
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    /**
     * Back closes the right drawer first. Otherwise it leaves fullscreen; if not in fullscreen, it
     * exits when nothing is unsaved or asks through DialogOpen(4).
     */
    public void onBackPressed() {
        if (SidePanel.isDrawerOpen(Gravity.END)){
            SidePanel.closeDrawer(Gravity.END);
        } else {
            if (SidePanel.isDrawerOpen(Gravity.START) &&
                    !SearchNoteTextBox.getText().toString().equals("")){
            }
            if (SidePanel.isDrawerOpen(Gravity.START) &&
                    !SearchNoteTextBox.getText().toString().equals("")){
            }

            // Leaving fullscreen shows the toolbar and action bar again, unlocks the drawers and
            // clears the fullscreen window flag.
            if (ActionBar.getVisibility() == View.GONE) {  //если окно находится в полноэкранном режиме, то последнее нажатие назад выводит нас из него
                fullscreen = false;
                MainPanel.setVisibility(View.VISIBLE);
                ActionBar.setVisibility(View.VISIBLE);
                // With the always-read preference, the box is re-enabled unless it was already
                // disabled when fullscreen began.
                if (prefs.getBoolean("always_read_pref", false))
                    TextBox.setEnabled(!ReadModeBeforeFullscreen);
                SidePanel.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else if (!TextChanged) {
                // With no unsaved changes the activity closes without asking.
                finish();
            }else{
                // DialogOpen(4) finishes the activity when the user answers no; yes starts a save.
                DialogOpen(4).show();
            }
        }
    }


}
