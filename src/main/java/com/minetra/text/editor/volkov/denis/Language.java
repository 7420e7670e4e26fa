/*
 * Applies the app's chosen interface language to a context's resources. The preference lang_text
 * holds "1", "2" or "3", meaning English, Russian or Ukrainian. When the preference is unset, the
 * device language picks the default. Unknown codes fall back to English.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

class Language
{
	static void change(Context c, SharedPreferences prefs)
	{
		String lang, languageToLoad = "en";

		String defaultLang = "1";

		// Compares ISO-639-2 codes, so a Russian device defaults to "2" and a Ukrainian device to
		// "3".
		if (Locale.getDefault().getISO3Language().equals("rus"))
		{
			defaultLang = "2";
		}
		if (Locale.getDefault().getISO3Language().equals("ukr"))
		{
			defaultLang = "3";
		}

		lang = prefs.getString("lang_text", defaultLang);

        if (lang != null) {
            switch (lang) {
                case "1":
                    languageToLoad = "en";
                    break;
                case "2":
                    languageToLoad = "ru";
                    break;
                case "3":
                    languageToLoad = "uk";
                    break;
                default:
                    languageToLoad = "en";
                    break;
            }
        }
        // Changing both the default locale and the resource configuration makes later string
        // lookups on c use the chosen language.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Resources res = c.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = new Configuration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        c.getResources().updateConfiguration(conf, c.getResources().getDisplayMetrics());
	}
}
