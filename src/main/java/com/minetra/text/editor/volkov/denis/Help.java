/*
 * Shows a help screen that lists toolbar buttons, panel actions and file-manager buttons, each
 * with a title, an optional description and an optional icon. onCreate applies the saved
 * preferences first: orientation, full screen, language and theme. Only then does it inflate the
 * layout and fill the list. The three parallel arrays are passed to a private adapter that builds
 * each row from the entries at the same index. The toolbar navigation button and Back both just
 * close the activity.
 */
package com.minetra.text.editor.volkov.denis;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.PreferenceManager;

public class Help extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Themes.orientation_screen(prefs.getString("orient_key", "1"), this);
		super.onCreate(savedInstanceState);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		// Maps the stored choice to an orientation: "2" follows the sensor, "3" forces portrait,
		// "4" forces landscape, and anything else leaves it unspecified.
		String orientation = prefs.getString("orient_key", "1");
		if (orientation != null)
        {
            switch (orientation) {
                case "2":
                    setRequestedOrientation(SCREEN_ORIENTATION_SENSOR);
                    break;
                case "3":
                    setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "4":
                    setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    setRequestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
            }
		}
		// When the status-bar option is on, the window switches to full screen.
		if(prefs.getBoolean("stroka_sost_key", false))
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The locale is switched before any getString call below, so the list texts come from the
		// chosen language.
		Language.change(this, prefs);
		boolean dark = false;
		String my_style = prefs.getString("style_key", "1");
		if (my_style != null && (!my_style.equals("1")))
		{
			dark = true;
		}
		// setTheme has to run before setContentView, or the inflated views would not use this
		// theme.
		setTheme(Themes.pref_theme(prefs.getString("theme_text", "1"), dark));
		String str_theme = prefs.getString("theme_text", "1");
		// Theme codes starting with "-" use base theme "6" here; their own colours are applied to
		// the toolbar and status bar further down.
		if (str_theme != null && str_theme.startsWith("-"))
		{
			setTheme(Themes.pref_theme("6", dark));
		}
        setContentView(R.layout.activity_help);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(R.string.help);
		String theme_text = prefs.getString("theme_text", "1");
		if (theme_text != null)
		{
			CoordinatorLayout layou = findViewById(R.id.help_bg_layout);
			layou.setBackgroundColor(Themes.change_theme(theme_text, this));
		}
		Themes.status_bar(prefs.getBoolean("stroka_sost_key", false), this);
		// setNavigationBarColor needs API level 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			if (str_theme != null)
			{
				getWindow().setNavigationBarColor(Themes.change_theme(str_theme, this));
			}
		}
		// Only "-" themes recolour the toolbar, because the base theme "6" they inflated with does
		// not carry their colour.
		if (str_theme != null && str_theme.startsWith("-"))
		{
			toolbar.setBackgroundColor(Themes.change_theme(str_theme, this));
			Themes.status_bar_color(str_theme, this);
		}
		// The three arrays below are read by the same index, so they must stay aligned and equally
		// long (35 entries each). Entries with no description are section headings, such as
		// toolbar or file manager, or blank "" spacer rows.
		String[] item_name = {
				getString(R.string.toolbar),
				getString(R.string.new_),
				getString(R.string.open),
				getString(R.string.save),
				getString(R.string.save_note),
				getString(R.string.read_mode),
				getString(R.string.write_mode),
				getString(R.string.hide),
				"",
				getString(R.string.title_bar),
				getString(R.string.notes),
				getString(R.string.show),
				getString(R.string.open_panel),
				"",
				getString(R.string.features_panel),
				getString(R.string.find),
				getString(R.string.replace),
				getString(R.string.message),
				getString(R.string.share),
				getString(R.string.copy_all),
                getString(R.string.insert_caption),
				getString(R.string.fullscreen),
				getString(R.string.font_size),
				getString(R.string.text_analysis),
				getString(R.string.insert_date_time),
				getString(R.string.settings),
				"",
				getString(R.string.file_manager),
                getString(R.string.back),
                getString(R.string.new_folder),
				getString(R.string.bookmarks),
				getString(R.string.save),
                getString(R.string.root_folder),
                getString(R.string.home_folder),
                getString(R.string.add_bookmark)};
		// A null description marks a heading or spacer row; the adapter then leaves the
		// description hidden and tightens the title's padding.
		String[] item_description = {
				null,
				getString(R.string.help_new),
				getString(R.string.help_open_file),
				getString(R.string.help_save_file),
				getString(R.string.help_save_note),
				getString(R.string.help_disable_edit_mode),
				getString(R.string.help_enable_edit_mode),
				getString(R.string.help_hide_main_panel),
				null,
				null,
				getString(R.string.help_notes_panel),
				getString(R.string.help_main_panel),
				getString(R.string.help_show_sidebar),
				null,
				null,
				getString(R.string.help_r_find_characters),
				getString(R.string.help_r_replace_characters),
				getString(R.string.help_r_sms),
				getString(R.string.help_r_email),
				getString(R.string.help_r_copy_all),
				getString(R.string.help_r_caption),
				getString(R.string.help_r_fullscreen),
				getString(R.string.help_r_font_size),
				getString(R.string.help_r_count),
				getString(R.string.help_r_date_time),
				getString(R.string.help_r_settings),
				null,
                null,
                getString(R.string.help_fm_up),
                getString(R.string.help_fm_new_folder),
                getString(R.string.help_fm_bookmarks_bar),
                getString(R.string.help_fm_save_file),
                getString(R.string.help_fm_root_folder),
                getString(R.string.help_fm_user_folder),
                getString(R.string.help_fm_new_bookmarks)};
		// Integer is used rather than int so that rows without an icon can hold null.
		Integer[] imgid = {
				null,
				R.drawable.button_icon_new,
				R.drawable.button_icon_open,
				R.drawable.button_icon_save,
				R.drawable.button_icon_save_zametki,
				R.drawable.button_icon_read_mode,
				R.drawable.button_icon_write_mode,
				R.drawable.button_icon_close_panel,
				null,
				null,
				R.drawable.button_icon_zametki,
				R.drawable.button_icon_open_panel,
				R.drawable.button_icon_rightpanel,
				null,
				null,
				R.drawable.r_search,
				R.drawable.r_replace,
				R.drawable.r_sms,
				R.drawable.r_share,
				R.drawable.r_copy_all,
				R.drawable.r_insert_name,
				R.drawable.r_fullscreen,
				R.drawable.r_text_size,
				R.drawable.r_count,
				R.drawable.r_clock,
				R.drawable.r_settings,
				null,
				null,
				R.drawable.fm_button_back,
                R.drawable.fm_button_icon_new_folder,
				R.drawable.fm_button_icon_bookmarks,
                R.drawable.fm_button_icon_save,
                R.drawable.fm_button_root,
                R.drawable.fm_button_icon_home,
                R.drawable.fm_button_icon_add};
		// The adapter takes its row count from item_name, so the other two arrays must be at least
		// as long.
		HelpListAdapter adapter = new HelpListAdapter(this, item_name, item_description, imgid);
		ListView listView = findViewById(R.id.HelpListView);
		listView.setAdapter(adapter);
		toolbar.setNavigationOnClickListener(v -> finish());
	}
	@Override
	public void onBackPressed()
	{
		finish();
	}
	/**
	 * Renders one help row from the three arrays using the same position.
	 */
	private static class HelpListAdapter extends ArrayAdapter<String>
	{
		private final AppCompatActivity context;
		private final String[] item_name;
		private final String[] item_desc;
		private final Integer[] item_icon;
        HelpListAdapter(AppCompatActivity context, String[] item_name, String[] item_desc, Integer[] item_icon)
		{
			// The layout id given to the superclass is not used for rows, because getView inflates
			// help_item itself.
			super(context, R.layout.activity_help, item_name);
			this.context = context;
			this.item_name = item_name;
			this.item_desc = item_desc;
			this.item_icon = item_icon;
		}
		@Override
		public @NonNull
		View getView(int position, View view, @NonNull ViewGroup parent)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call and the recycled view is ignored, so no state
			// from an earlier row carries over.
			view = inflater.inflate(R.layout.help_item, null, true);
			TextView name = view.findViewById(R.id.ItemName);
			TextView desc = view.findViewById(R.id.ItemDescription);
			ImageView icon = view.findViewById(R.id.icon);
			// Each part is only made visible when its entry is present, so rows with null entries
			// show just what they have.
			if (item_name[position] != null)
			{
				name.setText(item_name[position]);
				name.setVisibility(View.VISIBLE);
			}
			if (item_desc[position] != null)
			{
				desc.setText(item_desc[position]);
				desc.setVisibility(View.VISIBLE);
			}
			else
			{
				// Rows without a description get padding of 0, 2, 0 and 5 pixels on the title.
				name.setPadding(0,2,0,5);
			}
			if(item_icon[position] != null)
			{
				icon.setBackgroundResource(item_icon[position]);
				// The icon's accessibility label is the row title.
				icon.setContentDescription(item_name[position]);
				icon.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
}
