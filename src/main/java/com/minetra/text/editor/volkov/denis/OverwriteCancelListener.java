package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;

/**
 * Cancel of the save question: nothing is written.
 */
class OverwriteCancelListener implements DialogInterface.OnClickListener {
    OverwriteCancelListener(TextEditorMainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
