/*
 * Shows a seek-bar dialog for choosing a text size, where the bar's progress is the size itself.
 * With isMain set, each move is previewed live on the activity's editText1 view. Otherwise a
 * checkbox switches the bar's upper limit between 240 and 120. Pressing OK stores the size under
 * size_text, and outside main mode also stores the checkbox state under increase_checked. Callers
 * use show(), which builds a new dialog from the prepared builder each time.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

class FontSize extends AlertDialog
{
	private EditText okno;
	private CheckBox increase;
	private float m_nSize;
	private final TextView m_txtviewCurrentSize;
	private final TextView max;
	private final AlertDialog.Builder m_DlgBuilder;
	private final int max_int = 240, min_int = 120;
	private final String max_text = "240", min_text = "120";

	FontSize(Context activity, final float defaultValue, boolean isMain, boolean increased, String my_style, String str_theme) {
		super(activity);

		boolean dark = false;

		// Any style other than "1" selects the dark variant of the theme.
		if (my_style != null && (!my_style.equals("1"))) {
			dark = true;
		}

		activity.setTheme(Themes.pref_theme(str_theme, dark));

		if (str_theme != null && str_theme.startsWith("-")) {

			activity.setTheme(Themes.pref_theme("6", dark));
		}

		m_DlgBuilder = new AlertDialog.Builder(activity);

		View mLayout = getLayoutInflater().inflate(R.layout.dialog_font_size, null);

		final SeekBar mSeekBar = mLayout.findViewById(R.id.id_Size);

		m_txtviewCurrentSize = mLayout.findViewById(R.id.id_ViewSize);
		max = mLayout.findViewById(R.id.textView9);

		m_nSize = defaultValue;

		// Shows the starting size truncated to an int, so a stored 17.5 appears as 17.
		m_txtviewCurrentSize.setText("" + (int)m_nSize);

		if(isMain)
		{
			okno = ((AppCompatActivity)activity).getWindow().getDecorView().findViewById(R.id.editText1);

			Settings.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}

		if(!isMain)
		{
			increase = mLayout.findViewById(R.id.checkBox_increase);

			increase.setVisibility(View.VISIBLE);

			increase.setChecked(increased);
			increase.setOnCheckedChangeListener((buttonView, isChecked) ->
			{
				if(isChecked)
				{
					mSeekBar.setMax(max_int);

					max.setText(max_text);
				}
				else
				{
					mSeekBar.setMax(min_int);

					max.setText(min_text);

					// Unchecking also keeps progress inside the lower limit, so a bar at 180 drops
					// to 120.
					if(mSeekBar.getProgress() > min_int) mSeekBar.setProgress(min_int);
				}
			});
		}

		if(increased)
		{
			mSeekBar.setMax(max_int);

			max.setText(max_text);
		}

		// This runs after any raised maximum because the bar caps progress at its current max, so
		// a size of 200 needs the 240 limit set first.
		mSeekBar.setProgress((int) m_nSize);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged( SeekBar seekBar, int progresValue, boolean fromUser)
			{
				m_txtviewCurrentSize.setText("" + progresValue);
				m_nSize = progresValue;
				// okno is only looked up in main mode, so the preview happens only there.
				if(isMain) okno.setTextSize((int)m_nSize);
			}
		});

		m_DlgBuilder.setTitle(R.string.font_size);
		m_DlgBuilder.setView(mLayout);
		m_DlgBuilder.setPositiveButton("OK", (dialog, which) ->
		{
			SharedPreferences.Editor editor = Settings.prefs.edit();

			// The float is written as text, so progress 18 is saved as "18.0".
			editor.putString("size_text", String.valueOf(m_nSize)).apply();
			// The checkbox only exists outside main mode, which is why this is guarded.
			if(!isMain) editor.putBoolean("increase_checked", increase.isChecked());

			editor.apply();
		});
	}

	public void show()
	{
		m_DlgBuilder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
