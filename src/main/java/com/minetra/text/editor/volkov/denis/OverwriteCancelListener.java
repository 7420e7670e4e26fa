package com.minetra.text.editor.volkov.denis;

/**
 * Cancel of the save question: nothing is written.
 */
class OverwriteCancelListener extends CancelListener {
    /**
     * Behaves exactly as CancelListener; textChanged keeps its value.
     */
    OverwriteCancelListener(TextEditorMainActivity activity) {
        super(activity);
    }
}
