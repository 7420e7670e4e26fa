package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Save as of the save question: the file manager in save mode with the text and its name.
 */
class SaveAsListener implements DialogInterface.OnClickListener {
    private final TextEditorMainActivity activity;

    SaveAsListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, FileManager.class);
        // Type 1 is save mode (0 opens). Request code 1 brings the file manager's answer back to
        // onActivityResult.
        intent.putExtra("type", 1);
        intent.putExtra("text", activity.editor.getText().toString());
        // fileName is static, shared by every instance, and is the suggested name.
        intent.putExtra("file", TextEditorMainActivity.fileName);
        activity.startActivityForResult(intent, 1);
    }
}
