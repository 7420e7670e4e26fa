/*
 * onCreate makes two empty lists. onDataSetChanged runs each time the provider notifies the list;
 * it resolves the notes database path from preferences, reads the rows through DBNotesController
 * and refills titles and texts in step. getCount and getViewAt serve rows from those lists and
 * style them from the same preferences. Each row carries its index in a fill-in intent that
 * Widget.onReceive turns into an editor launch.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Supplies the widget list rows from the notes database: note titles and note bodies.
 */
class WidgetFactory implements RemoteViewsService.RemoteViewsFactory{

    private ArrayList<String> titles;
    private ArrayList<String> texts;
    /**
     * Set in onDataSetChanged; getViewAt reads it, so rows can only be built after a data reload.
     */
    private SharedPreferences prefs;

    private final Context context;

    WidgetFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        titles = new ArrayList<>();
        texts = new ArrayList<>();
    }

    @Override
    public void onDataSetChanged() {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        DBNotesController notesDb = new DBNotesController(context);
        // The bare name Notes.db is the default; when external storage is mounted, it is rewritten
        // to <external storage>/Notes/Notes.db, read back and used.
        String path = prefs.getString("sq_url_key", "Notes.db");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && path != null)
            if (path.equals("Notes.db"))
            {
                prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
                path = prefs.getString("sq_url_key", "Notes.db");
            }

        try {
            // If opening fails, the preference is reset to the external-storage path for the next
            // reload, but this pass goes on with the path it tried.
            notesDb.open(path);
        } catch (Exception ex) {
            prefs.edit().putString("sq_url_key", Environment.getExternalStorageDirectory().getPath() + "/Notes/Notes.db").apply();
        }

        DatabaseNotes objNotes = new DatabaseNotes(context, path);

        Cursor c = notesDb.readData();

        // Both lists are cleared and refilled together so that index i in titles and texts always
        // refers to the same note.
        titles.clear();
        texts.clear();

        if (c.getCount() != 0) {
            // Each pass copies the title and text columns of the current row and then advances; a
            // cursor with zero rows leaves both lists empty, so the widget shows its empty view.
            for (int i = 0; i < c.getCount(); i++) {
                int columnIndex1 = c.getColumnIndex(DatabaseNotes.title);
                this.titles.add(c.getString(columnIndex1));
                int columnIndex2 = c.getColumnIndex(DatabaseNotes.text);
                this.texts.add(c.getString(columnIndex2));
                c.moveToNext();
            }
        }

        c.close();
        objNotes.close();

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // Row count comes from titles; texts always holds the same number of entries.
        return titles.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.widget_item);

        rView.setTextViewText(R.id.NoteTextWidget_textView, texts.get(position));

        boolean isBlack = prefs.getBoolean("WidgetColor", false);

        int FontSize = prefs.getInt("WidgetTextSize", 0);

        if (isBlack)
        {
            rView.setTextColor(R.id.NoteTitleWidget_textView, Color.WHITE);
            rView.setTextColor(R.id.NoteTextWidget_textView, Color.WHITE);
        }
        else
        {
            rView.setTextColor(R.id.NoteTitleWidget_textView, Color.BLACK);
            rView.setTextColor(R.id.NoteTextWidget_textView, Color.BLACK);
        }

        // A note with an empty title gets a 0sp title size, so only its body shows.
        if (titles.get(position).equals(""))
            rView.setTextViewTextSize(R.id.NoteTitleWidget_textView, TypedValue.COMPLEX_UNIT_SP, 0);
        else {
            rView.setTextViewText(R.id.NoteTitleWidget_textView, titles.get(position));
            // WidgetTextSize is an offset: with 3, titles render at 19sp and bodies at 17sp.
            rView.setTextViewTextSize(R.id.NoteTitleWidget_textView, TypedValue.COMPLEX_UNIT_SP, 16 + FontSize);
        }
        rView.setTextViewTextSize(R.id.NoteTextWidget_textView, TypedValue.COMPLEX_UNIT_SP, 14 + FontSize);

        Intent fillInIntent = new Intent();
        // Merged into the template set by Widget.setListClick, this yields a broadcast that
        // carries this row's index.
        fillInIntent.putExtra(Widget.ITEM_POSITION, position);

        rView.setOnClickFillInIntent(R.id.click_item, fillInIntent);

        return rView;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
