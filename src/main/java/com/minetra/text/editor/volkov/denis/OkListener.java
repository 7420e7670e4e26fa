package com.minetra.text.editor.volkov.denis;

/**
 * Closes TextEditorMainActivity's message about the note limit, as CancelListener closes a question.
 */
class OkListener extends CancelListener {
    /**
     * Only cancels the dialog; no action follows the notice.
     */
    OkListener(TextEditorMainActivity activity) {
        super(activity);
    }
}
