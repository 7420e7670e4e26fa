package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;

/**
 * Closes TextEditorMainActivity's message about the note limit.
 */
class OkListener implements DialogInterface.OnClickListener {
    OkListener(TextEditorMainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
