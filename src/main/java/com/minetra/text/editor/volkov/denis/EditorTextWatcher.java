/*
 * Sets the activity's textChanged flag after each edit, programmatic setText included.
 */
package com.minetra.text.editor.volkov.denis;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the text of TextEditorMainActivity as changed.
 */
class EditorTextWatcher implements TextWatcher {
    private final TextEditorMainActivity activity;

    EditorTextWatcher(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, and it never resets the flag; clearing it is left to the
        // save paths, such as OverwriteListener.
        activity.textChanged = true;
    }
}
