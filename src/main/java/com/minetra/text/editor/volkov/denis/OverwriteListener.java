package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;

/**
 * Overwrite of the save question: writes the text to the file it came from.
 */
class OverwriteListener implements DialogInterface.OnClickListener {
    private final TextEditorMainActivity activity;

    OverwriteListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new task every time, since an AsyncTask can execute only once.
        activity.saveTask = activity.new SaveFileTask();
        activity.saveTask.execute();
        // The flag clears as soon as the save starts, not when it ends.
        activity.textChanged = false;
    }
}
