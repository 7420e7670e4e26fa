package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;

/**
 * No of the unsaved-changes question: the changes are dropped and lastAction goes on.
 */
class NoListener implements DialogInterface.OnClickListener {
    private final TextEditorMainActivity activity;

    NoListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is saved; the pending action runs on the text as it stands.
        activity.performPendingAction();
    }
}
