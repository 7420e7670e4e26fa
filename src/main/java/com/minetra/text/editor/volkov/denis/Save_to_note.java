package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Saves shared text from the incoming intent as a new note, then closes at once.
 */
public class Save_to_note extends Activity {
    NotesDatabase notesDb;
    android.support.v4.widget.SimpleCursorAdapter adapter;
    Cursor cursor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        notesDb=new NotesDatabase(this);
        notesDb.open();
        cursor=notesDb.getAllNotes();
        String[]  headers  = new String[] {"_id", "name"};
        adapter = new android.support.v4.widget.SimpleCursorAdapter(
                this, R.layout.view_member_entry,
                cursor, headers,
                new int[]{R.id.member_id, R.id.member_name});
        Intent intent=this.getIntent();
        //Проверка лимита бесплатной версии
        if(adapter.getCount()>9)
        {
            // finish only marks the activity to close, so the toast code below still runs.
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
            // When the intent has no EXTRA_TEXT, tx is null and a null note is passed to addNote.
            String tx = intent.getStringExtra(Intent.EXTRA_TEXT);
            notesDb.addNote(tx);
            // The cursor is requeried after the insert so the adapter count includes the new note.
            adapter.getCursor().requery();
        }
    }
