/*
 * Loads a file into an EditText and writes the EditText's text back to the same path, using the
 * charset name given at construction. Open reads on a background thread and rebuilds line endings
 * according to break_type, then hands the result to the text box. Save replaces the file's
 * contents with the current text. Each call shows a progress dialog, stores it in the shared
 * dialog field, and closes it when the work ends.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

class FileOperations {

    private StringBuilder text;
    private final EditText TextBox;
    private final String URL;
    private final String encoding;
    /**
     * Value 1 means "\n", 2 means "\r\n" and 3 means "\r". Any other value joins the lines with no
     * break at all.
     */
    private final int break_type;
    private final Activity activity;

    private Dialog dialog;

    FileOperations(Activity activity, EditText TextBox, String encoding, String URL, int break_type) {

        this.activity = activity;
        this.TextBox = TextBox;
        this.encoding = encoding;
        this.URL = URL;
        this.break_type = break_type;

    }

    void Open() {

        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));

        text = new StringBuilder();

        // The file is read on its own thread, so the main thread stays free and the dialog shows.
        new Thread(() -> {

            // The reader has an 8192-character buffer, and try-with-resources closes the file even
            // when reading fails.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(URL), Charset.forName(encoding)), 8192)) {

                String line;

                // readLine strips each line's own break, so the chosen ending is added back after
                // every line, including the last. Lines "a" and "b" with type 2 give "a\r\nb\r\n".
                while ((line = reader.readLine()) != null) {
                    if (break_type == 1) {

                        text.append(line).append('\n');

                    } else if (break_type == 2) {

                        text.append(line).append('\r').append('\n');

                    } else if (break_type == 3) {

                        text.append(line).append('\r');

                    }
                }

            } catch (IOException e) {
                // Null marks the failure for the step below, and any text read so far is dropped.
                text = null;
            }

            // Views may only be changed on the main thread, so the text and the dialog are handled
            // through a post on the text box.
            TextBox.post(() -> {

                // A failed read leaves the box empty and says that the file could not be opened.
                if (text == null) Toast.makeText(activity, R.string.cant_open_file, Toast.LENGTH_SHORT).show();
                TextBox.setText(text == null ? "" : text);
                dialog.cancel();
            });
        }).start();
    }

    void Save(LinearLayout layout) {

        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));

        String text = TextBox.getText().toString();

        activity.runOnUiThread(() -> {

            // Passing false opens the file to overwrite its contents rather than append to them.
            try (FileOutputStream fos = new FileOutputStream(URL, false)) {

                // Closing the writer flushes the encoded text into fos. Without the close,
                // buffered characters might never reach the file.
                new OutputStreamWriter(fos, Charset.forName(encoding)).append(text).close();

                fos.close();

                Snackbar.make(layout, R.string.saved_successfully, Snackbar.LENGTH_LONG).show();

            } catch (Exception e) {
                // Any exception shows the failure message, including one from an unknown charset
                // name. The finally block closes the dialog in both cases.
                Snackbar.make(layout, R.string.save_not, Snackbar.LENGTH_LONG).show();
            } finally {

                dialog.dismiss();
            }
        });
    }
}
