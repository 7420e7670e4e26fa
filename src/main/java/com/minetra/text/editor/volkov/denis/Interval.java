/*
 * Shows a line-spacing dialog built on the font-size layout, with a bar of 21 steps from 0 to 20.
 * Each step is 5 percent, so the label reads from 100% to 200%. The raw step, not the percentage,
 * is kept in m_nSize and is written on OK to the mezh_interval preference as text.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

class Interval extends AlertDialog
{
	private int m_nSize;
	private final TextView m_txtviewCurrentSize;
	private final Builder m_DlgBuilder;
	private int prog;

	Interval(Context activity, final int defaultValue, String my_style, String str_theme)
	{
		super(activity);

		boolean dark = false;

		if (my_style != null && (!my_style.equals("1")))
		{
			dark = true;
		}

		activity.setTheme(Themes.pref_theme(str_theme, dark));

		if (str_theme != null && str_theme.startsWith("-"))
		{

			activity.setTheme(Themes.pref_theme("6", dark));
		}

		m_DlgBuilder = new Builder(activity);
		View mLayout = View.inflate(activity, R.layout.dialog_font_size, null);
		final SeekBar mSeekBar = mLayout.findViewById(R.id.id_Size);
        m_txtviewCurrentSize = mLayout.findViewById(R.id.id_ViewSize);
		final TextView max = mLayout.findViewById(R.id.textView9);
		final TextView min = mLayout.findViewById(R.id.textView8);
		max.setText("200%");
		min.setText("100%");
		// The maximum is set before the initial progress so that a stored step is not capped by
		// the layout's default limit.
		mSeekBar.setMax(20);
		m_nSize = defaultValue;
		// The percentage is the step times 5 plus 100, so step 4 shows 120% and step 20 shows
		// 200%.
		prog = m_nSize * 5 + 100;
		m_txtviewCurrentSize.setText(prog + "%");
		mSeekBar.setProgress(m_nSize);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar sb, int progresValue, boolean fromUser) {
				prog = progresValue * 5 + 100;
				m_txtviewCurrentSize.setText(prog + "%");
				m_nSize = progresValue;
			}
		});
		m_DlgBuilder.setTitle(R.string.line_spacing);
		m_DlgBuilder.setView(mLayout);
		m_DlgBuilder.setPositiveButton("OK", (dialog, which) -> {
			SharedPreferences.Editor editor = Settings.prefs.edit();
			// The saved value is the step, so 120% is stored as "4".
			editor.putString("mezh_interval", String.valueOf(m_nSize));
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
