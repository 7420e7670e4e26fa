package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;

/**
 * Yes of the unsaved-changes question: saves the text as the save button does, then lastAction
 * goes on (after the file manager's result when the text has no file yet).
 */
class SaveWarnYesListener implements DialogInterface.OnClickListener {
    private final TextEditorMainActivity activity;

    SaveWarnYesListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty filePath means the text has no file yet, so it goes through Save as.
        if (activity.filePath.equals("")) {
            // A title still equal to the app name means the text was never named, so the new-file
            // name is suggested.
            if (activity.getSupportActionBar().getTitle().equals(activity.getString(R.string.app_name)))
                TextEditorMainActivity.fileName = activity.getString(R.string.filenamenew);
            new SaveAsListener(activity).onClick(dialog, which);
        } else {
            // execute only starts the save, so the pending action runs while the file may still be
            // written.
            activity.saveTask = activity.new SaveFileTask();
            activity.saveTask.execute();
            activity.performPendingAction();
        }
    }
}
