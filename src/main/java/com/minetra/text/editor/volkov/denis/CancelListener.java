package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;

/**
 * Cancel of the unsaved-changes question: the text stays as it is.
 */
class CancelListener implements DialogInterface.OnClickListener {
    /**
     * The activity argument is not stored; subclasses only pass it through.
     */
    CancelListener(TextEditorMainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
