/*
 * Records the tapped list and row and sets lastAction to open a note; performPendingAction reads
 * them, either at once or after the warning dialog is answered when the text has unsaved changes.
 */
package com.minetra.text.editor.volkov.denis;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped note in TextEditorMainActivity, asking first to save a changed text.
 */
class NotesItemClickListener implements AdapterView.OnItemClickListener {
    private final TextEditorMainActivity activity;

    NotesItemClickListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapterView = parent;
        activity.selectedPosition = position;
        activity.lastAction = "openzametk";
        if (!activity.textChanged) activity.performPendingAction();
        else activity.showDialog(activity.warnDialogId);
    }
}
