/*
 * Shows the string stored under "Text" in the "PREFS_WRITE" preferences on the home-screen widget.
 * Each update builds a fresh RemoteViews from the widget layout and pushes it to the provider's
 * ComponentName. That name addresses every placed instance of this widget, not only the ids passed
 * in. The other callbacks only log, and the static remoteViews and widgetComponent are replaced on
 * each update.
 */
package com.minetra.text.editor.volkov.denis;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Arrays;

public class MyWidget extends AppWidgetProvider {
    final String logTag = "myLogs";
    public static RemoteViews remoteViews;
    public static ComponentName widgetComponent;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(logTag, "onEnabled");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(logTag, "onUpdate " + Arrays.toString(appWidgetIds));
        SharedPreferences prefs= context.getSharedPreferences("PREFS_WRITE", context.MODE_PRIVATE);

        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);
        widgetComponent = new ComponentName(context, MyWidget.class);

        // When no "Text" entry exists, the widget shows the four-letter word null rather than an
        // empty view.
        remoteViews.setTextViewText(R.id.tv, prefs.getString("Text", "null"));

        AppWidgetManager.getInstance(context).updateAppWidget(widgetComponent, remoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetComponent, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(logTag, "onDeleted " + Arrays.toString(appWidgetIds));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(logTag, "onDisabled");
    }

}
