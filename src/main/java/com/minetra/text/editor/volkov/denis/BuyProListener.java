/*
 * Dialog button handler that sends an ACTION_VIEW intent for a market: details URI to the activity
 * it was given, leaving the store app to show the page; which dialog or button fired it is
 * ignored.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the Pro version's store page, the one Settings.PrefFragment.BuyPro opens.
 */
class BuyProListener implements DialogInterface.OnClickListener {
    private final TextEditorMainActivity activity;

    BuyProListener(TextEditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.minetra.text.editor.volkov.denis.buy")));
    }
}
