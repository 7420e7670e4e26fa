/*
 * Receives shared text and stores it as a new note with an empty first field, then closes at once
 * with a toast. It opens the notes database and counts the stored notes through a cursor adapter.
 * At ten or more notes it refuses with a message instead of saving.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class Save_to_note extends Activity {
    DBNotesController notesDb;
    androidx.cursoradapter.widget.SimpleCursorAdapter adapter;
    Cursor cursor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        notesDb=new DBNotesController(this);
        // The notes database is opened at the sq_url_key path, as SaveNote opens it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String url = prefs.getString("sq_url_key", "Notes.db");
        // A path still at its default is moved to a Notes folder on external storage when storage
        // is mounted, and the value is read back so url matches what was stored.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && url.equals("Notes.db"))
        {
            prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
            url = prefs.getString("sq_url_key", "Notes.db");
        }
        try {
            notesDb.open(url);
        } catch (Exception e) {
            // As in SaveNote: the path is reset for the next launch and nothing is saved now.
            prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
            // The toast uses the application context, so it still shows after finish has been
            // called.
            finish();
            Toast.makeText(getApplicationContext(), getString(R.string.save_not), Toast.LENGTH_SHORT).show();
            return;
        }
        cursor=notesDb.readData();
        String[]  headers  = new String[] {DatabaseNotes.id, DatabaseNotes.text};
        adapter = new androidx.cursoradapter.widget.SimpleCursorAdapter(
                this, R.layout.view_member_entry,
                cursor, headers,
                new int[]{R.id.member_id, R.id.member_name});
        Intent intent=this.getIntent();
        //Проверка лимита бесплатной версии
        if(adapter.getCount()>9)
        {
            finish();
            Toast toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.kupite_pro), Toast.LENGTH_SHORT);
            toast.show();
        }else{
            saveNote(intent);
            finish();
            Toast toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.save_uspecno), Toast.LENGTH_SHORT);
            toast.show();

        }
    }

    void saveNote(Intent intent)
        {
            // When the intent has no EXTRA_TEXT, tx is null and a null note is passed to insertData.
            String tx = intent.getStringExtra(Intent.EXTRA_TEXT);
            notesDb.insertData("", tx);
            adapter.getCursor().requery();
        }
    }
