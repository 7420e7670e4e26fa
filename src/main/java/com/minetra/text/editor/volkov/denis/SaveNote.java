package com.minetra.text.editor.volkov.denis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Share target that saves the incoming EXTRA_TEXT as a new note, then closes.
 */
public class SaveNote extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		DBNotesController dbHandler = new DBNotesController(this);
		String url = prefs.getString("sq_url_key", "Notes.db");
		// The default "Notes.db" is replaced by a Notes folder path on external storage, but only
		// when that storage is mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && url != null)
		{
			if(url.equals("Notes.db"))
			{
				prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
				url = prefs.getString("sq_url_key", "Notes.db");
			}
		}
		try
		{
			dbHandler.open(url);
		}
		catch(Exception e)
		{
			// If opening fails, the path is reset to the external default for the next launch,
			// and this run saves nothing and says so.
			prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
			finish();
			Toast.makeText(getApplicationContext(), getString(R.string.save_not), Toast.LENGTH_SHORT).show();
			return;
		}
        // проверка на количество заметок
		boolean status = dbHandler.getCount() > 9;

        // если заметок уже больше 9
		if (status)
		{
            // закрываем окно
			finish();
            // выводим сообщение, что заметка не добавлена
			Toast.makeText(getApplicationContext(), getString(R.string.message_for_notes_in_free), Toast.LENGTH_SHORT).show();

        } else
        {
            // вставляем полученный текст
			dbHandler.insertData("", getIntent().getStringExtra(Intent.EXTRA_TEXT));
			// The widget is refreshed so it shows the new note.
			Widget.UpdateWidget(this);
			finish();
            // вывожу тостер об успешном добавлении заметки
			Toast.makeText(getApplicationContext(), getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
        }
    }
}
