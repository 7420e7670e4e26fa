package com.minetra.text.editor.volkov.denis;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Continue of the storage question: asks for storage access with the request code that
 * TextEditorMainActivity.onRequestPermissionsResult reads.
 */
class PermissionContinueListener implements DialogInterface.OnClickListener {
    private final TextEditorMainActivity activity;

    PermissionContinueListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read and write go in one request, so their results come back together under 23401.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23401);
    }
}
