/*
 * Handles a tap on a right-drawer row: the drawer closes, the position picks the action, and the
 * action uses the editor's whole text. Rows 1 to 3 are refused with a toast while the text is
 * blank. Search and caption open a one-line input dialog whose positive button does the work when
 * answered, so they read the editor and preferences at that moment, not at the tap.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The features drawer of TextEditorMainActivity, in the order of its items: search, SMS, share,
 * copy all, read mode, insert caption, fullscreen, text size and count (a Pro feature).
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    private final TextEditorMainActivity activity;
    /**
     * Titles come from items[0], items[2] and items[5], so the array must follow the drawer's
     * order and hold at least six entries.
     */
    private final RightPanelItem[] items;

    MenuItemClickListener(TextEditorMainActivity activity, RightPanelItem[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes first, even when the tap is refused below.
        activity.drawerLayout.closeDrawer(Gravity.RIGHT);
        final EditText editor = activity.editor;
        String text = editor.getText().toString();
        // Sending, sharing and copying need some text.
        if (position >= 1 && position <= 3 && text.trim().length() == 0) {
            Toast.makeText(activity, R.string.text_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (position) {
            case 0: {
                // Each search starts after the current selection, so Find again finds the next one.
                final EditText query = new EditText(activity);
                query.setSingleLine();
                new AlertDialog.Builder(activity).setTitle(items[0].name).setView(query)
                        .setPositiveButton(R.string.find, (dialog, which) -> {
                            String q = query.getText().toString();
                            // indexOf is case-sensitive and starts at the selection end, so a
                            // repeated Find moves on; after the last match it reports nothing
                            // rather than wrapping. Example: in "ab ab" with 0 to 2 selected, the
                            // search starts at 2 and selects 3 to 5.
                            int pos = q.length() == 0 ? -1 : editor.getText().toString().indexOf(q, editor.getSelectionEnd());
                            if (pos < 0) {
                                Toast.makeText(activity, R.string.nothing_found, Toast.LENGTH_SHORT).show();
                            } else {
                                editor.requestFocus();
                                editor.setSelection(pos, pos + q.length());
                            }
                        }).show();
                break;
            }
            case 1:
                try {
                    // smsto: with no number leaves the recipient to the messaging app; any failure
                    // to start it, such as no app for the scheme, ends in the error toast.
                    Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    sms.putExtra("sms_body", text);
                    activity.startActivity(sms);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_opening, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(share, items[2].name));
                break;
            }
            case 3:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", text));
                Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Read mode is a non-focusable editor with the read-mode label shown.
                if (editor.isFocusable()) {
                    editor.setFocusable(false);
                    activity.readModeText.setVisibility(View.VISIBLE);
                } else {
                    // setFocusableInTouchMode(true) also makes the view focusable, so the next tap
                    // of this row sees edit mode and turns read mode on again.
                    editor.setFocusableInTouchMode(true);
                    activity.readModeText.setVisibility(View.GONE);
                }
                break;
            case 5: {
                final EditText caption = new EditText(activity);
                caption.setSingleLine();
                new AlertDialog.Builder(activity).setTitle(items[5].name).setView(caption)
                        .setPositiveButton(R.string.insert, (dialog, which) -> {
                            String sym = activity.prefs.getString("sym_pref", " :-|-|-|-: ");
                            // Math.max turns a selection start of -1 (no cursor) into 0. Example:
                            // cursor at 0 and caption T give the separator, T, the separator and
                            // the enter string before the old text.
                            editor.getText().insert(Math.max(editor.getSelectionStart(), 0),
                                    sym + caption.getText().toString() + sym + activity.getString(R.string.enter));
                        }).show();
                break;
            }
            case 6:
                // Fullscreen hides the status bar and the button panel; the menu's show-panel item
                // brings the panel back.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // FLAG_FORCE_NOT_FULLSCREEN would keep the status bar shown, so it is cleared
                // before FLAG_FULLSCREEN is added.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.optionsPanel.setVisibility(View.GONE);
                // The show-panel item is made visible only once the options menu exists.
                if (activity.optionsMenu != null) activity.optionsMenu.findItem(R.id.panel_dob).setVisible(true);
                break;
            case 7:
                // The font dialog gets the stored size parsed from its string form, 16 by default,
                // plus the increase, style and theme preferences.
                new FontSize(activity, Float.parseFloat(activity.prefs.getString("size_text", "16")), true,
                        activity.prefs.getBoolean("increase_checked", false),
                        activity.prefs.getString("style_key", "1"), activity.prefs.getString("theme_text", "1")).show();
                break;
            case 8:
                Settings.PrefFragment.BuyPro(activity);
                break;
        }
    }
}
