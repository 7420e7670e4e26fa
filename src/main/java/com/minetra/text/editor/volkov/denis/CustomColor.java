/*
 * Shows a dialog for picking a text color from red, green and blue parts, each edited by a number
 * field and a slider kept in step, and saves the result to preferences when OK is pressed. A typed
 * number moves its slider. A slider change updates that channel's hex string, the channel and
 * combined previews, and the field only when the slider was dragged. The current color seeds both
 * kinds of control while the dialog is built, and the dialog on screen comes from an internal
 * builder.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

class CustomColor extends AlertDialog {
    private final AlertDialog.Builder m_DlgBuilder;
    /**
     * Each channel is kept as two lowercase hex digits. They start at "00" because a slider set to
     * the value it already has fires no change, so a zero channel never rewrites its string.
     */
    String r = "00";
    String g = "00";
    String b = "00";
    /**
     * Opaque black by default; after any slider change it holds "#rrggbb", which parseColor reads
     * as fully opaque.
     */
    String color = "#FF000000";

    CustomColor(Context cntx, int cur_color, String my_style, String str_theme) {
        super(cntx);
        boolean dark = false;
        // Light only when my_style is null or "1"; any other value picks the dark variant.
        if (my_style != null && !my_style.equals("1")) {
            dark = true;
        }
        cntx.setTheme(Themes.pref_theme(str_theme, dark));

        // A theme value starting with "-" replaces the first choice with theme "6", in the same
        // light or dark variant.
        if (str_theme != null && str_theme.startsWith("-")) {
            cntx.setTheme(Themes.pref_theme("6", dark));
        }

        // Created after the setTheme calls, so the dialog it builds takes the theme just applied
        // to the context.
        m_DlgBuilder = new AlertDialog.Builder(cntx);

        View view = View.inflate(cntx, R.layout.dialog_custom_color, null);

        final SeekBar seekBar_red = view.findViewById(R.id.seekBar_red);
        final SeekBar seekBar_green = view.findViewById(R.id.seekBar_green);
        final SeekBar seekBar_blue = view.findViewById(R.id.seekBar_blue);
        final EditText red_value = view.findViewById(R.id.editTextNumber_red);
        final EditText green_value = view.findViewById(R.id.editTextNumber_green);
        final EditText blue_value = view.findViewById(R.id.editTextNumber_blue);
        final FrameLayout red_preview = view.findViewById(R.id.red_prev);
        final FrameLayout green_preview = view.findViewById(R.id.green_prev);
        final FrameLayout blue_preview = view.findViewById(R.id.blue_prev);
        final FrameLayout color_preview = view.findViewById(R.id.color_prev);

        // The alpha of cur_color is ignored; only its three channels seed the controls.
        int cur_red = Color.red(cur_color);
        int cur_green = Color.green(cur_color);
        int cur_blue = Color.blue(cur_color);

        red_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is refilled with "0". That setText runs this watcher again with
                // "0", so the slider also goes to 0.
                if (s.toString().equals("")) {
                    red_value.setText("0");
                    seekBar_red.setProgress(0);
                } else {
                    // Values above 255 are replaced by "255" in the field, which re-enters this
                    // watcher with the new text.
                    if (Integer.parseInt(s.toString()) > 255) {
                        red_value.setText("255");
                    }
                    seekBar_red.setProgress(Integer.parseInt(s.toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        green_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    green_value.setText("0");
                    seekBar_green.setProgress(0);
                } else {
                    if (Integer.parseInt(s.toString()) > 255) {
                        green_value.setText("255");
                    }
                    seekBar_green.setProgress(Integer.parseInt(s.toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        blue_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    blue_value.setText("0");
                    seekBar_blue.setProgress(0);
                } else {
                    if (Integer.parseInt(s.toString()) > 255) {
                        blue_value.setText("255");
                    }
                    seekBar_blue.setProgress(Integer.parseInt(s.toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        seekBar_red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a dragged bar rewrites the field; typed digits keep their cursor.
                if (fromUser) red_value.setText(progress + "");
                // Example: progress 10 gives "a", which is padded to "0a", so each channel string
                // is exactly two digits.
                r = Integer.toHexString(progress);
                if (r.length() == 1) {
                    r = "0" + r;
                }
                // Previews the red channel alone, for example "#0a0000" for progress 10.
                red_preview.setBackgroundColor(Color.parseColor("#" + r + "0000"));
                // Rebuilt from all three current strings; for example, r "ff", g "80" and b "00"
                // give "#ff8000".
                color = "#" + r + g + b;
                color_preview.setBackgroundColor(Color.parseColor(color));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar_green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) green_value.setText(progress + "");
                g = Integer.toHexString(progress);
                if (g.length() == 1) {
                    g = "0" + g;
                }
                green_preview.setBackgroundColor(Color.parseColor("#00" + g + "00"));
                color = "#" + r + g + b;
                color_preview.setBackgroundColor(Color.parseColor(color));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar_blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) blue_value.setText(progress + "");
                b = Integer.toHexString(progress);
                if (b.length() == 1) {
                    b = "0" + b;
                }
                blue_preview.setBackgroundColor(Color.parseColor("#0000" + b));
                color = "#" + r + g + b;
                color_preview.setBackgroundColor(Color.parseColor(color));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Setting the fields fires their watchers, which move the sliders and, through them, the
        // previews. The setProgress calls below then change nothing when the values already match.
        red_value.setText(cur_red + "");
        green_value.setText(cur_green + "");
        blue_value.setText(cur_blue + "");
        seekBar_red.setProgress(cur_red);
        seekBar_green.setProgress(cur_green);
        seekBar_blue.setProgress(cur_blue);

        m_DlgBuilder.setTitle(R.string.other_color);
        m_DlgBuilder.setView(view);

        // Stores the color as the decimal string of its signed int: "#ff8000" parses to 0xFFFF8000
        // and is saved as "-32768". Settings.prefs must already be set by the time OK is pressed.
        m_DlgBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            SharedPreferences.Editor ed = Settings.prefs.edit();
            ed.putString("theme_text", String.valueOf(Color.parseColor(color)));
            ed.apply();
        });
        m_DlgBuilder.setNegativeButton(R.string.cancel, null);
    }

    /**
     * Each call creates and shows a new dialog from the builder rather than showing this instance.
     */
    @Override
    public void show() {
        m_DlgBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
