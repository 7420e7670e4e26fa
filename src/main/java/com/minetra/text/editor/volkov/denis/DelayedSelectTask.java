package com.minetra.text.editor.volkov.denis;

import android.view.View;

/**
 * Highlights the first row of the notes list, where a newly added note appears.
 */
class DelayedSelectTask implements Runnable {
    private final TextEditorMainActivity activity;

    DelayedSelectTask(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no laid-out row 0, as in an empty list, nothing animates.
        View row = activity.notesList.getChildAt(0);
        if (row != null) row.startAnimation(activity.newNoteAnim);
    }
}
