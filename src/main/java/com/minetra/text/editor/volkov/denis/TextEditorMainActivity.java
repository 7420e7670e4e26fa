/*
 * Runs the main editing screen. It edits one plain-text file, or one note stored in the notes
 * database, and shows the notes in a pull-out list. Clicks, menu items and results from the file
 * manager all change one shared state: filePath, fileName, encoding, currentNoteId, textChanged
 * and lastAction. When the text has unsaved changes, new, open and exit store their name in
 * lastAction and show the warning dialog, and performPendingAction later carries out that stored
 * step. Files are read and written on AsyncTasks that use filePath and encoding. Preferences are
 * read in onCreate, and the look of the editor is applied again on every onResume.
 */
package com.minetra.text.editor.volkov.denis;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Locale;

//Главная активность (рабочая область)
public class TextEditorMainActivity extends AppCompatActivity implements View.OnClickListener {
	SharedPreferences prefs;//Класс для настроек
	String startPref, currentNoteId, selectedNoteId;//Переменная запуска приложения(первый запуск), идентификатор текущей замекти, идентификатор выделенной заметки
	String defaultLangCode="1",localeCode,selectedNoteText;//По умолчанию английский язык, код выбранного языка, текст выделенной заметки
	String defaultFileName;//Имя файла при первом запуске
    EditText editor;//Текстовое поле
    LinearLayout mainPanel,rightPanel;//Основная панель(под текстовым полем) и правая панель(список заметок)
    Button saveButton,newButton,openButton,optionsButton,saveNoteButton;//Кнопки "сохранить","новый","открыть","параметры" и кнопка сохранить заметку
    TextView readModeText;//Текст "режим чтения"/"read mode"
    Menu optionsMenu;//Меню
    DrawerLayout drawerLayout;//Выдвигающиеся панели(список заметок(правая панель))
    private ActionBarDrawerToggle drawerToggle;//Иконка на панели действий для отображения выдвигающейся панели списка заметок
    ListView notesList;//Список заметок на выдвигающейся панели
    FrameLayout frameBackground;//Лэйаут для единообразного цвета фона основной части экрана
    MenuItem panelMenuItem,searchMenuItem;//Пункт в меню(показать/скрыть панель,поиск)
    SimpleCursorAdapter notesAdapter; // адаптер для адаптации к Base таблице(для списка заметок)
    DBNotesController notesDb; // для доступа к Base таблице
    /**
     * Kept as a field so the inner task classes and dialog builders can reach the activity; inside
     * those classes `this` refers to the inner object.
     */
    final Context appContext=this;//Контекст данной активности
    AdapterView<?> adapterView; // переменная для выделения заметки
    int selectedPosition;//Позиция выделенной заметки
    Animation newFileAnim;//Анимация появления содержимого при открытии, создании нового, сталкивании панелей, сохранении заметки
    Animation newNoteAnim;//Анимация для выделения подсвечивающей анимации для заметки (в выдвижной панели)
    Boolean energySaverEnabled,fullscreenEnabled,animationsEnabled,keepScreenOn;//Свойства - включение режима энергосбережения,полноэкранный режим, анимация, не выключать экран
    LinearLayout optionsPanel;//Верхняя панель параметров - (кнопки(создать,открыть,сохранить,параметры))
    Configuration configuration;//Для определения выбранного языка
    Locale locale;//Для определения выбранного языка
    String encodingSetting,encoding;//Кодировка(общие настройки и данная кодировка)
    Cursor notesCursor;//Курсор для выделения заметки
    ScrollView editorScrollView;//ScrollView с текстовым полем
    LinearLayout.LayoutParams wrapParams;//LayoutParams для ScrollView(заполнение по содержимому)
    String filePath,loadingText="0";//Путь к файлу,текст загрузки по умолчанию=0(файл не загружен)
    float textSize;//Размер текста
    String currentNoteTitle;//Заголовок открытой заметки
    /**
     * Set to "new", "open", "save", "openzametk" or "exit" just before a step that may need a save
     * first. performPendingAction reads it to finish that step.
     */
    String lastAction;//Последнее действие
    Boolean textChanged = false;//Был ли изменён текст в поле текста
    /**
     * These ids are passed to showDialog and matched in onCreateDialog. 1 warns about unsaved
     * text, 2 asks whether to overwrite or save as, and 3 asks for storage access.
     */
    final int warnDialogId = 1,saveDialogId=2,permissionDialogId=3;//Id диалогов предупреждения(суть его такая,что если вы не сохранили файл перед редактированием,будет появл.)
    /**
     * Shared by both task classes. Each task's onPreExecute replaces it and that task's
     * post-execute step dismisses it.
     */
    Dialog progressDialog;//диалог загрузки
    SaveFileTask saveTask;
    LoadFileTask loadTask;
    /**
     * Filled on the background thread by LoadFileTask and read on the UI thread in onLoadDone.
     * Null means the read failed.
     */
    StringBuilder loadedText;
    public static String fileName;//Имя файла
	public TextEditorMainActivity() {}//К-тор
    final int ctxModeOne=1;
    final int ctxModeTwo=2;

	//При создании заполняем общие настройки,переменные по умолчанию, строим разметку,настраиваем меню
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of steps matters here: prefs and the locale are set up before setContentView,
        // views are looked up before the incoming intent is handled, and notesList must be found
        // before refreshNotesList sets its adapter.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//Скрываем клавиатуру при запуске
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //При первом запуске новой версии сбрасываем настройки
        String start2 = prefs.getString("start2", "0");
        if (!start2.equals("1")){
            SharedPreferences.Editor prefsEditor=prefs.edit();
            PackageManager pm = getPackageManager();
            // The default of 1 is kept if the package lookup fails, and 1 never passes the
            // greater-than-12 check, so no wipe happens then.
            int versionCode = 1;
            try {
                PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // With versionCode 13 or higher every preference is cleared, including "start1", so
            // the start screen is shown again on this launch.
            if(versionCode>12){
                SharedPreferences.Editor wipeEditor=prefs.edit();
                wipeEditor.clear();
                wipeEditor.apply();
            }
            // prefsEditor was created before the wipe but is applied after it, so "start2" is
            // written after the clear and survives it. That is what stops the reset from
            // repeating.
            prefsEditor.putString("start2","1");
            prefsEditor.apply();
        }
          //Установка язык по умолчанию(в зависимости от языка системы),если он определен
		if(Locale.getDefault().getISO3Language().equals("eng")){
			defaultLangCode="1";
		}
		if(Locale.getDefault().getISO3Language().equals("rus")){
			defaultLangCode="2";
		}
		if(Locale.getDefault().getISO3Language().equals("ukr")){
			defaultLangCode="3";
		}
          //Задаем выбранный язык локализации приложения
		switch (Integer.parseInt(prefs.getString(getString(R.string.lang_text),defaultLangCode))) {
			case 1:localeCode="en";
				break;
			case 2:localeCode="ru";
				break;
			case 3:localeCode="uk";
				break;
		}
		locale=new Locale(localeCode);
		Locale.setDefault(locale);
		configuration=new Configuration();

		configuration.locale=locale;
		// Updating the resources before setContentView means that strings inflated from the
		// layout, and the getString calls below, already use the chosen language.
		getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        //Строим разметку из файла activity_text_editor_main.xml
        setContentView(R.layout.activity_text_editor_main);//Строим разметку
          //Задаем заголовок в зависимости от выбранного языка
		defaultFileName=prefs.getString(getString(R.string.new_file_name), getString(R.string.filenamenew));

		// An empty stored name falls back to the built-in new-file name, so the title is never
		// blank.
		if(defaultFileName.equals(""))defaultFileName=getString(R.string.filenamenew);
		wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fileName=defaultFileName;
        //Получаем ссылки на элементы главной активности
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(fileName);
        newButton=(Button)findViewById(R.id.new_button);
        assert newButton != null;
        newButton.setOnClickListener(this);
        openButton=(Button)findViewById(R.id.open_button);
        assert openButton != null;
        openButton.setOnClickListener(this);
        optionsButton=(Button)findViewById(R.id.scrit_button);
        assert optionsButton != null;
        optionsButton.setOnClickListener(this);
        saveButton=(Button)findViewById(R.id.save_button);
        assert saveButton != null;
        saveButton.setOnClickListener(this);
        readModeText=(TextView)findViewById(R.id.readmode_text);
        frameBackground=(FrameLayout)findViewById(R.id.frame_fon);
        saveNoteButton=(Button)findViewById(R.id.savezametki_button);
        assert saveNoteButton != null;
        saveNoteButton.setOnClickListener(this);
        mainPanel=(LinearLayout)findViewById(R.id.glavnaya_panel);
        rightPanel=(LinearLayout)findViewById(R.id.right_panel);
        optionsPanel=(LinearLayout)findViewById(R.id.osnpanel2);
        editorScrollView=(ScrollView)findViewById(R.id.scrollView);
        editor=(EditText)findViewById(R.id.editText1);
        //Ещё раз присваиваем приватным полям значения по умолчанию
        filePath="";
        currentNoteId="0";
        drawerLayout=(DrawerLayout)findViewById(R.id.ne_glavnaya);
        ListView drawerList =(ListView)findViewById(R.id.right_drawer);
        newFileAnim=AnimationUtils.loadAnimation(this, R.anim.new_file);
        newNoteAnim=AnimationUtils.loadAnimation(this, R.anim.new_zametka);
        // The highlight starts 150 ms after startAnimation, so it plays once the opened drawer has
        // had time to slide in.
        newNoteAnim.setStartOffset(150);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is read again right after the possible reset above. A value of "0" means the
        // first launch, so the start screen is opened instead.
        startPref=prefs.getString("start1", "0");
        if (startPref.equals("0")){//Если приложение запустили первый раз
            startActivity(new Intent(TextEditorMainActivity.this, StartScreen.class));
            // finish() does not leave onCreate, so the rest of the setup still runs on this
            // finishing instance.
            finish();
        }
        else{//Если приложение запущено не первый раз
            requestStoragePermissionIfNeeded();
        }
        //Загружаем параметры из настроек
        animationsEnabled=prefs.getBoolean("anim_pref",true);
        encodingSetting=prefs.getString(getString(R.string.coding_text), "3");
        // Themes.coding turns the stored code into the charset name that both tasks pass to
        // Charset.forName.
        encoding= Themes.coding(encodingSetting);
        fullscreenEnabled=prefs.getBoolean("fullscr-notes_pref",false);
        // With this option on, the activity starts with the notes list open.
        if(fullscreenEnabled){
            drawerLayout.openDrawer(Gravity.LEFT);
        }
          //Получаем интент, запустивший данную активность
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
		// Shared plain text is only pasted into the editor. filePath stays empty, so saving it
		// asks for a new file.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
			    handleSendIntent(intent);
			}
		}
		// The file is opened straight from the URI path. The task reads filePath and encoding, so
		// both must be set before execute() is called, as they are here.
		if(Intent.ACTION_VIEW.equals(action)){//Если пользователь попытался открыть файл с текущим приложением из сторонней программы
            //Загружаем данный файл
            filePath=intent.getData().getPath();
            loadTask=new LoadFileTask();
            loadTask.execute();
            currentNoteId="0";
            textChanged=false;
            fileName=intent.getData().getLastPathSegment();
            getSupportActionBar().setTitle(fileName);
        }
        //Сбрасываем действие интента
        intent.setAction(null);
        //Устанавливаем данный интент для mainActivity(текущий интент)
        setIntent(intent);
        //Добавляем баннер рекламы
        View adView = Ads.loadGoogle(this, this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The banner view is appended to the panel below the editor.
        mainPanel.addView(adView);
        //Получаем метрики экрана
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

          //Заполнение списка заметок
        notesList = (ListView) findViewById(R.id.left_drawer);
        // Requires notesList, because refreshNotesList ends by setting this list's adapter.
        refreshNotesList();
        // The context menu is only built for this list, because onCreateContextMenu checks for the
        // left_drawer id.
        registerForContextMenu(notesList);
        TextView emptyView = (TextView) findViewById(R.id.textView1);
        // When the cursor has no rows, the list shows textView1 in its place.
        notesList.setEmptyView(emptyView);
        notesList.setOnItemClickListener(new NotesItemClickListener(this));
          //Заполнение выдвигающегося списка
        //Определяем массив типа RightPanelItem
        RightPanelItem [] menuItemData = new RightPanelItem[]{
                new RightPanelItem(R.drawable.search_icon, getString(R.string.poisk)),
                new RightPanelItem(R.drawable.sms_icon, getString(R.string.sms11)),
                new RightPanelItem(R.drawable.share_icon, getString(R.string.rash11)),
                new RightPanelItem(R.drawable.copy_all_icon, getString(R.string.copyr11)),
                new RightPanelItem(R.drawable.readmode, getString(R.string.readmode)),
                new RightPanelItem(R.drawable.insert_name, getString(R.string.insertname)),
                new RightPanelItem(R.drawable.full_btn_icon, getString(R.string.fulls11)),
                new RightPanelItem(R.drawable.textszie, getString(R.string.razmerfila)),
                new RightPanelItem(R.drawable.count,getString(R.string.podshet))
        };
        //Заполняем адаптер
        RightPanelAdapter adapter = new RightPanelAdapter(this, R.layout.listview_item_row, menuItemData);
        assert drawerList != null;
        // The same array is given to the adapter and to the click listener, so both see the
        // entries in the same order.
        drawerList.setAdapter(adapter);//Устанавливаем адаптер
        drawerList.setOnItemClickListener(new MenuItemClickListener(this,menuItemData));//Устанавлиавем слушатель
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.openpanel,
                R.string.closepanel);//Для реакции на смещение,обычно отображается иконка на левой панели(иконка называется "гамбургер")
        // The toggle receives drawer open and close events, and syncState in onPostCreate later
        // aligns its icon with the drawer state.
        drawerLayout.setDrawerListener(drawerToggle);//Задаем обработчик события
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        //Если автоматические заглавные буквы выключены в настройках - обычный многострочный ввод
		if(!prefs.getBoolean("bigbuk",true)){
			// This replaces the whole input type from the layout with only the multi-line flag,
			// which drops the text class and any capitalization flag.
			editor.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        // Starts the session as unchanged; the text watcher is added only later in onPostCreate.
        textChanged=false;
    }


    void handleSendIntent(Intent intent){
       // A send intent without EXTRA_TEXT gives null, which an EditText shows as empty text.
       editor.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
    }
    //Показ клавиатуры при нажатии на текст
    public void TextClick(View v){
    // Asks the input method to show the keyboard for the scroll view that wraps the editor.
    InputMethodManager imm = (InputMethodManager)getSystemService(
            Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editorScrollView, 0);
    }
    //Метод для обновления заполения списка заметок
    public void refreshNotesList(){
        // Each refresh opens a new database helper and builds a new adapter over a fresh cursor.
        // Any error from readData leaves the previous cursor in place.
        notesDb = new DBNotesController(this);
        // The default value "Notes.db" is replaced once by Notes/Notes.db under external storage,
        // if storage is mounted, and saved so later refreshes use that path. For example, a stored
        // "Notes.db" with storage mounted becomes <external>/Notes/Notes.db.
        String dbPath = prefs.getString("sq_url_key", "Notes.db");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && dbPath.equals("Notes.db")) {
            dbPath = Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db";
            prefs.edit().putString("sq_url_key", dbPath).apply();
        }
        try{
        notesDb.open(dbPath);
        }
        catch(Exception e){
            // If opening fails, only the stored path is changed to the external-storage path. The
            // next refresh tries that path; this helper stays unopened.
            prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
        }
        try{
        notesCursor=notesDb.readData();
        }
        catch(Exception e){}
        // SimpleCursorAdapter needs an "_id" column. Here that id and the note text fill the
        // member_id and member_name views of each row.
        String[] from = new String[] { "_id",DatabaseNotes.text };
        notesAdapter=new SimpleCursorAdapter(this,R.layout.view_member_entry, notesCursor,
                from, new int[] { R.id.member_id,R.id.member_name });
        notesAdapter.notifyDataSetChanged();
        // The new adapter replaces the old one on the list, so rows come from whichever cursor
        // readData last returned.
        notesList.setAdapter(notesAdapter);
    }

    //Обработка нажатий на кнопки
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.new_button:
    		// New resets the editor at once only if there are no unsaved edits. Otherwise "new" is
    		// remembered and the warning dialog decides whether to save first.
    		if(!textChanged){
                fileName=prefs.getString(getString(R.string.new_file_name), "");
                if(fileName.equals(""))fileName=getString(R.string.filenamenew);
    			editor.setFocusableInTouchMode(true);
				readModeText.setVisibility(View.GONE);
				filePath="";
				currentNoteId="0";
				if(animationsEnabled==true)editorScrollView.startAnimation(newFileAnim);
				editor.setText("");
				assert getSupportActionBar() != null;
                getSupportActionBar().setTitle(fileName);
				// The encoding goes back to the default from the settings, so the encoding of a
				// previously opened file is not reused for the new text.
				encodingSetting=prefs.getString(getString(R.string.coding_text), "3");
				encoding= Themes.coding(encodingSetting);
				textChanged=false;
				lastAction="new";
			}
			else{
				lastAction="new";
				showDialog(warnDialogId);
			}
    		break;
    	case R.id.open_button:
    		if(!textChanged){
    			Intent showContent = new Intent(this,FileManager.class);
        		// Type 0 asks the file manager to pick a file to open. Request code 1 brings the
        		// choice back to onActivityResult.
        		showContent.putExtra("type", 0);
				lastAction="open";
        		startActivityForResult(showContent,1);
			}
			else{
				lastAction="open";
				this.showDialog(warnDialogId);
			}
    		break;
    	case R.id.save_button:
    		// A text with no file yet goes to the file manager (type 1) with the text and a
    		// suggested name. A text bound to a file gets the overwrite / save-as dialog instead.
    		if(filePath.equals("")){
    			Intent intent=new Intent(this,FileManager.class);
                // The title equals the app name while a note is open or after one was saved, and
                // fileName may then hold an empty preference. The default new-file name is used as
                // the suggestion in that case.
                if(getSupportActionBar().getTitle().equals(getString(R.string.app_name))){
                    fileName=getString(R.string.filenamenew);
                }
    			intent.putExtra("type", 1);
    			intent.putExtra("text", editor.getText().toString());
    			intent.putExtra("file", fileName);
				lastAction="save";
    			startActivityForResult(intent,1);
    		}
			else{
				lastAction="save";
				showDialog(saveDialogId);
			}
    		break;
    	case R.id.scrit_button:
            //скрываем панель с кнопками new,open,save
    		optionsPanel.setVisibility(View.GONE);
            //включаем видимость пункта "Показать панель кнопок"
            panelMenuItem=optionsMenu.findItem(R.id.panel_dob);
    		panelMenuItem.setVisible(true);
    		break;
    	case R.id.savezametki_button:
    		String zametka=editor.getText().toString();
    		if(zametka.equals("")){
                Toast.makeText(getApplicationContext(),R.string.text_empty, Toast.LENGTH_SHORT).show();
    		}
    		else{
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                // currentNoteId "0" means the text is not an opened note, so it is inserted as a
                // new one. Any other value updates the note with that id.
                if("0".equals(currentNoteId)){
			    android.app.AlertDialog.Builder builders = new android.app.AlertDialog.Builder(this);
				AlertDialog alert=null;
				boolean noteLimitReached;
				noteLimitReached=false;
				// The check uses the number of rows shown. With 10 or more notes (for example,
				// trying to add an 11th) the message dialog is shown and nothing is inserted.
				if(notesList.getCount() > 9)noteLimitReached=true;
				if(noteLimitReached){
					builders.setMessage(getString(R.string.kupite_pro))
							.setCancelable(false)
							.setNegativeButton("OK", new OkListener(this));
				alert=builders.create();
			}
        	if(alert!=null){
            	alert.show();
            }
			else{
			        // The new note is stored with an empty title and the editor text. requery
			        // reloads the cursor so the list shows the new row.
			        notesDb.insertData("", zametka);
                    notesAdapter.getCursor().requery();

                if(animationsEnabled==true) editorScrollView.startAnimation(newFileAnim);
                    editor.setText("");
                    editor.setFocusableInTouchMode(true);
                    readModeText.setVisibility(View.GONE);
                    currentNoteId="0";
                    encodingSetting=prefs.getString(getString(R.string.coding_text), "3");
                    encoding= Themes.coding(encodingSetting);
                    assert getSupportActionBar() != null;
                    // The app name as the title marks the editor as no longer tied to a file or a
                    // note. Save later checks this title.
                    getSupportActionBar().setTitle(getString(R.string.app_name));
                    filePath="";
                    fileName=prefs.getString(getString(R.string.new_file_name), "");
                    drawerLayout.openDrawer(Gravity.LEFT);
                    // Scrolls the list back to its first row so the highlight step below has a row
                    // in view.
                    notesList.setSelection(0);
                if(animationsEnabled==true) {
                    // With a single note the whole list is animated. Otherwise the highlight is
                    // handed to DelayedSelectTask, posted to run on a later pass of the UI
                    // thread's message loop.
                    if(notesList.getCount() == 1)notesList.startAnimation(newNoteAnim);
                    else {
                        Handler handler = new Handler();
                        handler.postDelayed(new DelayedSelectTask(this), 0);
                    }
                }
                textChanged=false;
				}
			}
			else{
                        // An update keeps the title read when the note was opened and replaces
                        // only its text.
                        notesDb.updateData(Long.parseLong(currentNoteId),currentNoteTitle,zametka);
                        notesAdapter.getCursor().requery();
                        textChanged=false;
		        drawerLayout.openDrawer(Gravity.LEFT);
                if(animationsEnabled==true)
                    {
                        try {
                            // getChildAt takes an index among the rows that are currently visible,
                            // so the first visible position is taken off. Any failure, such as a
                            // missing row, only skips the highlight; the update itself is done.
                            View row=notesList.getChildAt(selectedPosition - notesList.getFirstVisiblePosition());
                            row.startAnimation(newNoteAnim);
                            }
                        catch (Exception e){}
                    }
        		}
    		}
    		break;
    	}
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Only the notes list gets this menu. Other views registered for context menus get an
        // empty one.
        if (v.getId()==R.id.left_drawer) {
			// The id and text are read from the pressed row. They are kept for
			// onContextItemSelected.
			notesCursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
			selectedNoteId=notesCursor.getString(notesCursor.getColumnIndex("_id"));
			selectedNoteText=notesCursor.getString(notesCursor.getColumnIndex(DatabaseNotes.text));

            // Starts from the full set, then narrows it. The first row loses move-up, the last row
            // loses move-down, and a single-note list or an open note leaves only delete.
            String[] menuItems = new String[] {
                    getString(R.string.move_up),
                    getString(R.string.delete),
                    getString(R.string.move_down)
            };
			// The adapter's cursor is the one just moved to the pressed row, so isFirst and isLast
			// describe that row.
			if(notesAdapter.getCursor().isFirst()) {
                menuItems = new String[]{
                        getString(R.string.delete),
                        getString(R.string.move_down)
                };
            }
			if(notesAdapter.getCursor().isLast()) {
                menuItems = new String[]{
                        getString(R.string.move_up),
                        getString(R.string.delete)
                };
            }
			// This check runs last and overrides the two above. For example, a list with one row
			// is both first and last, and it ends with delete only. While a note is open in the
			// editor, its rows cannot be moved.
			if(notesAdapter.getCount()==1|!"0".equals(currentNoteId)) {
                menuItems = new String[]{
                        getString(R.string.delete)
                };
            }
            for (int i = 0; i<menuItems.length; i++) {
                // Item ids are indices into whichever array was built, so the same id means a
                // different action in different menu variants.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	// The action is chosen by the item's title, since ids shift between menu variants. The id and
	// text come from the row saved in onCreateContextMenu.
	if (item.getTitle()==getString(R.string.delete)) {
		notesDb.deleteData(Integer.parseInt(selectedNoteId));
        notesAdapter.getCursor().requery();
	}
	if (item.getTitle()==getString(R.string.move_up)) {
		// The second argument selects the direction: 1 moves the note up and 0 moves it down. Each
		// branch requeries so the list shows the new order.
		notesDb.move_up_down(Integer.parseInt(selectedNoteId),1);
        notesAdapter.getCursor().requery();
	}
	if (item.getTitle()==getString(R.string.move_down)) {
		notesDb.move_up_down(Integer.parseInt(selectedNoteId),0);
        notesAdapter.getCursor().requery();
	}
	return true;
	}

    @Override
    public void onResume(){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

       // Orientation preference: 2 follows the sensor, 3 locks portrait, 4 locks landscape. "1" or
       // any other number leaves the orientation unspecified.
       switch(Integer.parseInt(prefs.getString("orient_key", "1"))){

            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 4:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
                break;
        }

        // Each branch clears the opposite flag first, so switching the option on or off takes
        // effect on the next resume.
        if(prefs.getBoolean("stroka_sost_key", false)){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        String fontT, fonT, themeT,colorF, style;
        colorF=prefs.getString(getString(R.string.color_text), "1");
        fontT=prefs.getString(getString(R.string.font_text), "1");
        fonT=prefs.getString(getString(R.string.fon_text), "1");
        themeT=prefs.getString(getString(R.string.theme_text), "1");
        style=prefs.getString(getString(R.string.style_font), "1");
        keepScreenOn=prefs.getBoolean("active_key", true);
        // The stored size is a text such as "16" or "18.0". saveTextSize writes it in the second
        // form.
        textSize= Float.parseFloat(prefs.getString(getString(R.string.size_text), "16"));
        animationsEnabled=prefs.getBoolean("anim_pref", true);
        energySaverEnabled=prefs.getBoolean("energesaver_pref", false);
        if(keepScreenOn){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        assert getSupportActionBar() != null;
        // The action bar and the frame around the editor share the background colour of the chosen
        // theme. The right panel uses that theme's hint colour.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(appContext, Themes.fon(themeT))));

        frameBackground.setBackgroundColor(ContextCompat.getColor(appContext, Themes.fon(themeT)));
        rightPanel.setBackgroundColor(ContextCompat.getColor(appContext, Themes.hint(themeT)));


        // The style sets the editor background and text colour first, so the separate colour
        // options below can override them.
        String styleT=prefs.getString("style_key", "1");
        if(prefs.getBoolean("circle_key", true)){
            editorScrollView.setBackgroundResource(Themes.fon_text(styleT));
        } else{
            editorScrollView.setBackgroundResource(Themes.fon_text(styleT));
        }
        editor.setTextColor(Themes.color_text(styleT));

        if(styleT.equals("1"))
        {
            setTheme(R.style.MyAppTheme);
        }
        if(styleT.equals("2"))
        {
            setTheme(R.style.MyAppThemeDark);
        }

        // With this option on, the separately chosen background and text colour replace the ones
        // from the style.
        if(prefs.getBoolean("tonk_key", false))
        {
            if(prefs.getBoolean("circle_key", true)){
                editorScrollView.setBackgroundResource(Themes.fon_text(fonT));
            } else{
                editorScrollView.setBackgroundResource(Themes.fon_text(fonT));
            }
            editor.setTextColor(Themes.color_text(colorF));
        }

        // With line wrapping off, the editor scrolls sideways instead of wrapping long lines.
        if(!prefs.getBoolean("perenos_key", true)){
            editor.setHorizontallyScrolling(true);
            editor.setHorizontalScrollBarEnabled(true);
        }
        else{
            editor.setHorizontallyScrolling(false);
            editor.setHorizontalScrollBarEnabled(false);
        }

        editor.setTextSize(textSize);
        editor.setTypeface(Themes.font(fontT), Themes.typeface(style));
        // Each spacing step adds 5 percent to the line height. For example, "4" gives
        // (4*5+100)/100 = 1.2 and "0" gives 1.0.
        float spacingMultiplier=100f;
        float mezhInterval = Float.parseFloat(prefs.getString("mezh_interval", "0"));
        spacingMultiplier = (mezhInterval * 5) + 100;
        spacingMultiplier = spacingMultiplier / 100;
        editor.setLineSpacing(0, spacingMultiplier);

        // Energy saver runs after all colour settings, so its black and grey colours win over any
        // theme or style.
        if(energySaverEnabled){
            editorScrollView.setBackgroundColor(Color.BLACK);
            frameBackground.setBackgroundColor(Color.BLACK);
            editor.setTextColor(Color.parseColor("#D9D9D9"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8A8A8A")));
            rightPanel.setBackgroundColor(Color.parseColor("#7F000000"));
        }
        super.onResume();

     }

    //Ответ от результатов подчинёной активности,главной активности
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
           // Request code 1 is the file manager. Its result carries the file name, path ("puti"),
           // charset name ("coding") and a type: 0 for open, 1 for save.
           switch (requestCode) {
    	case 1:
    	if(data != null){
    		loadingText = data.getStringExtra("textloading");
    		fileName=data.getStringExtra("file");
                filePath=data.getStringExtra("puti");
                encoding=data.getStringExtra("coding");
    			// Any file result leaves read mode and detaches a note, because the text now
    			// belongs to the chosen file.
    			editor.setFocusableInTouchMode(true);
				readModeText.setVisibility(View.GONE);
				currentNoteId="0";
    		if(data.getIntExtra("type", 0) == 0){
    			// The editor is cleared before the load starts, and the loaded text replaces it in
    			// onLoadDone.
    			editor.setText("");
    	        loadTask=new LoadFileTask();
    	        loadTask.execute();
    		}
    		textChanged=false;
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle(fileName);
    		// A save result writes the text to the chosen file (the file manager leaves that to this
    		// screen) and goes on to the action that was waiting on the save, such as new, open or exit.
    		if(data.getIntExtra("type", 0) == 1){
    			saveTask=new SaveFileTask();
    			saveTask.execute();
    			// execute() runs onPreExecute at once on this thread, and that step copies the
    			// editor text. A following "new" or "open note" that replaces the editor therefore
    			// does not change what is written.
    			performPendingAction();
    		}
    	}
    	break;
    	case 2:
    	// Request code 2 brings back replacement editor text and whether it counts as changed. A
    	// cancelled activity gives null data, so nothing changes.
    	if(data != null){
    		editor.setText(data.getStringExtra("name2222"));
			textChanged=data.getBooleanExtra("textchange",false);
    	}
    	break;
    	}
      }

    @Override
    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
            // The chosen app language is applied again, so a configuration change does not switch
            // the screen back to the system language.
            switch (Integer.parseInt(prefs.getString(getString(R.string.lang_text),defaultLangCode))) {
                case 1:localeCode="en";
                    break;
                case 2:localeCode="ru";
                    break;
                case 3:localeCode="uk";
                    break;
            }
            locale=new Locale(localeCode);
            Locale.setDefault(locale);
            this.configuration=new Configuration();
            this.configuration.locale=locale;
		// The parameter shadows the field, so the rebuilt locale settings go through
		// this.configuration while the drawer toggle gets the system configuration.
		getBaseContext().getResources().updateConfiguration(this.configuration, getBaseContext().getResources().getDisplayMetrics());
        drawerToggle.onConfigurationChanged(configuration);
    }

    //Создание меню
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        optionsMenu=menu;
        // The "show panel" item is offered only while the button panel is hidden, matching the
        // hide button in onClick.
        if (optionsPanel.getVisibility()==View.GONE){
            menu.findItem(R.id.panel_dob).setVisible(true);
        }
        else{
            menu.findItem(R.id.panel_dob).setVisible(false);
        }
		// These numeric ids are matched in onOptionsItemSelected. 105 closes the activity without
		// checking for unsaved text.
		menu.add(Menu.NONE, 101, Menu.NONE, R.string.setting);
        menu.add(Menu.NONE, 103, Menu.NONE, R.string.spravka);
        menu.add(Menu.NONE, 104, Menu.NONE, R.string.about);
        menu.add(Menu.NONE, 106, Menu.NONE, R.string.buypro);
        menu.add(Menu.NONE, 105, Menu.NONE, R.string.exit);

        return super.onCreateOptionsMenu(menu);
    }

    //Восстановление активности при удалении
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The keys were written by onSaveInstanceState. "savedType" holds the action-bar title
        // rather than fileName, so while a note is open fileName is restored as the app name.
        String savedType= savedInstanceState.getString("savedType");
        String savedType1= savedInstanceState.getString("savedType1");
        String savedType2= savedInstanceState.getString("savedTypecod");
        fileName=savedType;
        filePath=savedType1;
        encoding=savedType2;
        // "0" means the button panel was visible.
        if ("0".equals(savedInstanceState.getString("savedType3"))){
            optionsPanel.setVisibility(View.VISIBLE);
        }
        else{
            optionsPanel.setVisibility(View.GONE);
        }
        // "0" means the editor was not focusable, which is read mode, so the read-mode label is
        // shown again.
        if ("0".equals(savedInstanceState.getString("savedType4"))){
            editor.setFocusable(false);
            readModeText.setVisibility(View.VISIBLE);
        }
        else{
            editor.setFocusableInTouchMode(true);
            readModeText.setVisibility(View.GONE);
        }
		currentNoteId=savedInstanceState.getString("savedType5");
		currentNoteTitle=savedInstanceState.getString("savedType7");
		textChanged=savedInstanceState.getBoolean("savedType6");
        // The base class restores view state here, including the editor text. The text watcher is
        // added later in onPostCreate, so this restore does not mark the text as changed.
        super.onRestoreInstanceState(savedInstanceState);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(savedType);
    }

    //Сохранение активности при удалении(потеря фокуса)
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("savedType", getSupportActionBar().getTitle().toString());
        outState.putString("savedType1", filePath);
        outState.putString("savedTypecod", encoding);
        // The flag is stored as a string: "0" means visible and "1" means hidden.
        if (optionsPanel.getVisibility()==View.VISIBLE)outState.putString("savedType3", "0");
        else outState.putString("savedType3", "1");
        // "1" means the editor was editable and "0" means read mode, which onRestoreInstanceState
        // turns back into the label and focus state.
        if (editor.isFocusable())outState.putString("savedType4", "1");
        else outState.putString("savedType4","0");
        outState.putString("savedType5",currentNoteId);
        outState.putString("savedType7",currentNoteTitle);
		outState.putBoolean("savedType6", textChanged);
        super.onSaveInstanceState(outState);
    }

    //Обработка нажатий на пункты меню и меню справка
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home icon first. When it does, the right drawer is closed
        // so only one panel is visible.
        if (drawerToggle.onOptionsItemSelected(item)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }else{

            switch (item.getItemId()) {
                case R.id.action_search:
					// The notes drawer is closed before the right drawer opens. If isDrawerOpen
					// already reports the right drawer as open at this point, it is closed again
					// and the item title goes back to "open panel".
					drawerLayout.closeDrawer(Gravity.LEFT);
					searchMenuItem=optionsMenu.findItem(R.id.action_search);
					searchMenuItem.setTitle(getString(R.string.closepanel));
                    drawerLayout.openDrawer(Gravity.RIGHT);
					if(drawerLayout.isDrawerOpen(Gravity.END)){
						drawerLayout.closeDrawer(Gravity.RIGHT);
						searchMenuItem.setTitle(getString(R.string.openpanel));
					}

					return true;
                case 101:
					Intent settingsIntent = new Intent(TextEditorMainActivity.this, PrefActivity.class);
                    // getTextSize returns pixels. The value is rounded and halved before it is
                    // passed, for example 32 px gives 16.
                    settingsIntent.putExtra("sizetext",Math.round(editor.getTextSize())/2);
					startActivity(settingsIntent);
					return true;

				case 102:
					// This reassigns the prefs field to the "PREFS_WRITE" file. Later reads
					// through prefs use that file until onResume sets it back to the default
					// preferences.
					prefs = getSharedPreferences("PREFS_WRITE", MODE_WORLD_WRITEABLE);
					prefs.edit().putString("Text", editor.getText().toString()).apply();
					Intent update = new Intent(this, MyWidget.class);
					update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					// The update broadcast lists every placed MyWidget instance, so each of them
					// can redraw with the stored text.
					update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), MyWidget.class)));
					sendBroadcast(update);
					return true;

				case 103:
					Intent helpIntent = new Intent(TextEditorMainActivity.this, Help.class);
					startActivity(helpIntent);
					return true;

				case 104:
					new AlertDialog.Builder(this).setView(View.inflate(this, R.layout.dialog_about, null)).create().show();
					return true;

                case 106:
                    AlertDialog.Builder adbl = new AlertDialog.Builder(appContext);
                    adbl.setTitle(getString(R.string.pro));
                    adbl.setMessage(getString(R.string.buy_text));
                    adbl.setPositiveButton(getString(R.string.buyingpro), new BuyProListener(this));
                    adbl.show();
                    return true;

				case 105:
					finish();
					return true;

				case R.id.panel_dob:
					// Shows the button panel again and hides this item until the panel is hidden
					// once more.
					optionsPanel.setVisibility(View.VISIBLE);
                    optionsMenu.findItem(R.id.panel_dob).setVisible(false);
					return true;

				default:
                    return false;
            }
        }
    }

    //Синхронизация иконки панели и установка слушателя изменения текста
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
        // Aligns the drawer icon with the drawer state restored during creation.
        drawerToggle.syncState();
		// Added after onCreate and onRestoreInstanceState have set any text, so only later edits
		// change textChanged.
		editor.addTextChangedListener(new EditorTextWatcher(this));
	}

    //Обработка нажатия кнопки "Назад"
    @Override
    public void onBackPressed() {
        // Back closes the right drawer first, then the notes drawer. Only when both are closed
        // does it leave, and it asks about unsaved text first.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
            if (searchMenuItem != null) {
                searchMenuItem.setTitle(getString(R.string.openpanel));
            }
		}else{
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}else{
				if(!textChanged){
					lastAction="exit";
					finish();
				}
				else{
    				lastAction="exit";
             		showDialog(warnDialogId);
				}
			}
		}
	}

    //Создание диалогов
	@Override
	protected Dialog onCreateDialog(int id) {
    // showDialog creates each id's dialog only once and reuses it, so each builder below runs only
    // the first time its id is shown.
    AlertDialog.Builder adb = new AlertDialog.Builder(this);
    AlertDialog alert=null;
    switch(id){
    	case warnDialogId:
    		// Yes, cancel and no map to the three listener classes, which decide whether to save
    		// before the stored lastAction runs.
    		adb.setMessage(R.string.save_warn)
    			.setPositiveButton(R.string.yes, new SaveWarnYesListener(this))
    			.setNegativeButton(R.string.otmena, new CancelListener(this))
            	.setNeutralButton(R.string.no, new NoListener(this));
    		alert=adb.create();
    		break;
    	// Any id other than 1 and 3 falls into this case and builds the overwrite / save-as
    	// dialog.
    	case saveDialogId:
    	default:
    		adb.setMessage(R.string.what_warn)
            	.setPositiveButton(R.string.perezapis, new OverwriteListener(this))
            	.setNegativeButton(R.string.otmena, new OverwriteCancelListener(this))
            	.setNeutralButton(R.string.saveas, new SaveAsListener(this));
    		alert=adb.create();
    		break;
        case permissionDialogId:
            adb.setMessage(getString(R.string.permission_zapros))
                    .setPositiveButton(getString(R.string.continues), new PermissionContinueListener(this))
                    .setNegativeButton(R.string.exit, new PermissionExitListener(this))
                    .setCancelable(false);
            alert=adb.create();
        break;
    }
		return alert;
	}

    //Если нужно выполнить определённое действие, выполняем, основываясь на переменной lastAction
    public void performPendingAction() {
    	// Only "open", "new", "openzametk" and "exit" have branches. After a plain "save", calling
    	// this does nothing further.
    	if(lastAction=="open"){
    		Intent showContent = new Intent(this,FileManager.class);
    		showContent.putExtra("type", 0);
    		startActivityForResult(showContent,1);
    	}
    	// Matches the no-changes branch of the new button, resetting the note, file, encoding and
    	// title.
    	if (lastAction=="new") {
            currentNoteId="0";
            if(animationsEnabled==true)editorScrollView.startAnimation(newFileAnim);
			editor.setFocusableInTouchMode(true);
			readModeText.setVisibility(View.GONE);
			editor.setText("");
			encodingSetting=prefs.getString(getString(R.string.coding_text), "3");
            encoding= Themes.coding(encodingSetting);
            fileName=prefs.getString(getString(R.string.new_file_name), "");
            if(fileName.equals(""))fileName=getString(R.string.filenamenew);
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle(fileName);
			filePath="";
			textChanged=false;
        }
		// Needs adapterView and selectedPosition to already point at the chosen row. A cursor
		// adapter returns its own cursor moved to that row, which then becomes notesCursor.
		if(lastAction=="openzametk"){
			notesCursor= (Cursor) adapterView.getItemAtPosition(selectedPosition);
			editor.setText(notesCursor.getString(notesCursor.getColumnIndex(DatabaseNotes.text)));
			currentNoteId=notesCursor.getString(notesCursor.getColumnIndex("_id"));
			currentNoteTitle=notesCursor.getString(notesCursor.getColumnIndex(DatabaseNotes.title));
			drawerLayout.closeDrawer(Gravity.LEFT);
            assert getSupportActionBar() != null;
            // A note is shown under the app name with an empty filePath, so Save-note updates the
            // note while the file Save button asks for a new file.
            getSupportActionBar().setTitle(getString(R.string.app_name));
            textChanged=false;
			editor.setFocusableInTouchMode(true);
			readModeText.setVisibility(View.GONE);
			filePath="";
			fileName=prefs.getString(getString(R.string.new_file_name), "");
		}
    	if(lastAction=="exit"){
			finish();
		}
	}

    //Сохранение размера текста при соответствующей настройке
	public void saveTextSize(String size){

		SharedPreferences.Editor prefsEditor = prefs.edit();
		// The value is normalised through Float, so "18" is stored as "18.0". onResume then parses
		// it back with Float.parseFloat.
		prefsEditor.putString(getString(R.string.size_text), String.valueOf(Float.valueOf(size)));
		prefsEditor.apply();
	}

    //Применение размера текста
	public void applyTextSize(String size){
		// setTextSize with a plain float uses scaled pixels (sp), the same unit onResume uses.
		editor.setTextSize(Float.valueOf(size));
	}

    //Проверка доступа к файловой системе(особенность API версии выше 22)
    public void requestStoragePermissionIfNeeded(){

        // Runtime storage permissions exist only from API 23 (M). Older versions hold them from
        // install and skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The dialog appears if either read or write access is missing.
            if (readPermissionCheck != PackageManager.PERMISSION_GRANTED || writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                showDialog(permissionDialogId);
            }
        }
    }

    //Реакция на результат запроса доступа(особенность API 23 выше)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 23401 is handled, so the code used when asking for permissions
            // must match it. Only the first result is checked.
            case 23401: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The notes database path points at external storage, so the list is reloaded
                    // once access is granted.
                    refreshNotesList();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_zapros), Toast.LENGTH_SHORT).show();}
                return;
            }
        }
    }

    class LoadFileTask extends AsyncTask<Void,Object,Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the read starts and blocks the screen with a progress
            // dialog.
            progressDialog = ProgressDialog.show(appContext, null, getString(R.string.zagruz));
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            return loadFile(arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoadDone((Void)result);
        }

        /**
         * Runs on a background thread. Each line is joined with '\n', so "\r\n" line ends become
         * "\n" and the text always ends with a newline; for example "a\r\nb" becomes "a\nb\n".
         */
        protected Void loadFile(Void... args) {
            loadedText = new StringBuilder();
            try {
                String line;
                // Reads with the charset named by encoding through an 8K-character buffer.
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), Charset.forName(encoding)), 8*1024);
                while ((line = in.readLine()) != null) {
                    loadedText.append(line);
                    loadedText.append('\n');
                }
                in.close();
            } catch (IOException e) { loadedText = null; }
            return null;
        }

        protected void onLoadDone(Void result) {
            super.onPostExecute(result);
            // A file that could not be read leaves the editor empty and no longer tied to its
            // path, so a later save cannot blank it.
            if (loadedText == null) {
                filePath = "";
                Toast.makeText(appContext, R.string.cant_open_file, Toast.LENGTH_SHORT).show();
            }
            // On failure loadedText is null, which an EditText shows as empty text.
            editor.setText(loadedText);
            // Cleared after setText, because filling the editor counts as an edit for the change
            // watcher.
            textChanged=false;
            progressDialog.dismiss();
        }

    }

    class SaveFileTask extends AsyncTask<Void,Object,Object> {
        /**
         * Copied on the UI thread in onPreExecute, so the background write never touches the
         * EditText and ignores edits made during the save.
         */
        String textToSave;
        /**
         * Starts false and turns true only after both streams have closed without an exception.
         */
        boolean saved;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(appContext, null, getString(R.string.zagruz));
            textToSave=editor.getText().toString();
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            return saveFile(arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSaveDone((Void)result);
        }

        protected Void saveFile(Void... args) {
            // An empty or unwritable filePath throws here. The exception is caught, saved stays
            // false, and onSaveDone shows the failure message.
            try (FileOutputStream ostream = new FileOutputStream(filePath)) {
                // The text is written with the charset named by encoding, the same one
                // LoadFileTask reads with.
                OutputStreamWriter out=new OutputStreamWriter(ostream,Charset.forName(encoding));
                out.append(textToSave);
                out.close();
                ostream.close();
                saved = true;
            } catch (Exception e) { }
            return null;
        }

        protected void onSaveDone(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A message is shown only when saving fails. A successful save just dismisses the
            // progress dialog.
            if (!saved) Toast.makeText(appContext, R.string.save_not, Toast.LENGTH_SHORT).show();
        }

    }

}
