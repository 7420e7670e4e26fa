/*
 * Dialog button handler that finishes the activity it was given.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;

/**
 * Exit of the storage question: closes the screen.
 */
class PermissionExitListener implements DialogInterface.OnClickListener {
    private final TextEditorMainActivity activity;

    PermissionExitListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only this activity ends; which dialog or button fired it is ignored.
        activity.finish();
    }
}
