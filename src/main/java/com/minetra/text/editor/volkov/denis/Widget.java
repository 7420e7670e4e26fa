/*
 * Draws the home-screen note-list widget and routes its taps. onUpdate loads the default shared
 * preferences into prefs. For each widget ID, updateWidget then tints the background and
 * empty-list text from the WidgetColor and WidgetTrans settings, binds the list to WidgetService,
 * installs a row-click template and pushes the views. A tapped row comes back to onReceive, which
 * opens TextEditor. The UPDATE_ALL_WIDGETS action re-runs onUpdate for every placed Widget,
 * Widget3x2 and Widget2x1. The two nested providers reuse this drawing by delegating to a fresh
 * Widget.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

public class Widget extends AppWidgetProvider {

    /**
     * Action of the row-click broadcast; onReceive matches it ignoring case before it reads the
     * row index.
     */
    private final String ACTION_ON_CLICK = "com.minetra.text.editor.volkov.denis.itemonclick";
    /**
     * Extra key shared with WidgetFactory, whose per-row fill-in intent stores the tapped row
     * index under it.
     */
    static String ITEM_POSITION = "item_position";
    static String UPDATE_ALL_WIDGETS = "update_all_widgets";
    /**
     * Filled only by onUpdate, so updateWidget must not run on an instance whose onUpdate has not
     * run.
     */
    private SharedPreferences prefs;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        for (int widget_id : appWidgetIds)
            updateWidget(context, appWidgetManager, widget_id);
    }

    void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetID) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget); // R - сгенерированный клас ресурсов

        // Dark mode pairs a black background with white empty-list text, and light mode the
        // reverse.
        boolean isBlack = prefs.getBoolean("WidgetColor", false);

        int Transparency = prefs.getInt("WidgetTrans", 2);

        // The alpha entry at index WidgetTrans (default 2) is put before the RRGGBB part, so
        // Color.parseColor reads #AARRGGBB; each entry must be two hex digits for the parse to
        // succeed.
        String[] alphaValues = context.getResources().getStringArray(R.array.transparent_values);
        String color;
        if (isBlack)
            color = "000000";
        else
            color = "FFFFFF";
        widgetView.setInt(R.id.widget_bg, "setBackgroundColor",
                Color.parseColor("#" + alphaValues[Transparency] + color));

        // цвет текста пустого списка
        if (isBlack)
            widgetView.setInt(R.id.empty_widget, "setTextColor",
                    Color.parseColor("#FFFFFF"));
        else
            widgetView.setInt(R.id.empty_widget, "setTextColor",
                    Color.parseColor("#000000"));

        setUpdateTV(context, widgetID);

        setList(widgetView, context, widgetID);

        setListClick(widgetView, context);

        // The views are pushed first, and then the list is told its data changed so the factory
        // reloads the notes.
        appWidgetManager.updateAppWidget(widgetID, widgetView);

        appWidgetManager.notifyAppWidgetViewDataChanged(widgetID, R.id.listView);
    }

    void setListClick(RemoteViews widgetView, Context context) {
        // Explicit broadcast back to this provider; each row completes it with the fill-in intent
        // from WidgetFactory.getViewAt.
        Intent listClickIntent = new Intent(context, Widget.class);
        listClickIntent.setAction(ACTION_ON_CLICK);
        PendingIntent listClickPIntent = PendingIntent.getBroadcast(context, 0, listClickIntent, 0);
        widgetView.setPendingIntentTemplate(R.id.listView, listClickPIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getAction() != null){
            if (intent.getAction().equalsIgnoreCase(ACTION_ON_CLICK)) {
                // -1 marks a click that carried no row index, and such a click is ignored; row 0
                // opens the editor with EXTRA_TEXT set to the int 1, since position + 1 is sent.
                int position = intent.getIntExtra(ITEM_POSITION, -1);
                if (position != -1) {
                    Intent editorIntent = new Intent(context, TextEditor.class);
                    // Needed because a receiver's context has no activity task to start the editor
                    // in.
                    editorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    editorIntent.putExtra(Intent.EXTRA_TEXT, position + 1);
                    context.startActivity(editorIntent);
                }
            }

            if (intent.getAction().equals(UPDATE_ALL_WIDGETS)) {
                // Each provider class is looked up on its own because widget IDs are registered
                // per ComponentName; a class with no placed widgets gives an empty array, and
                // onUpdate then draws nothing.
                AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
                int[] appWidgetIds = mgr.getAppWidgetIds(
                        new ComponentName(context, Widget.class));
                onUpdate(context, mgr, appWidgetIds);
                mgr.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView);

                int[] appWidgetIds2 = mgr.getAppWidgetIds(
                        new ComponentName(context, Widget3x2.class));
                onUpdate(context, mgr, appWidgetIds2);
                mgr.notifyAppWidgetViewDataChanged(appWidgetIds2, R.id.listView);

                int[] appWidgetIds3 = mgr.getAppWidgetIds(
                        new ComponentName(context, Widget2x1.class));
                onUpdate(context, mgr, appWidgetIds3);
                mgr.notifyAppWidgetViewDataChanged(appWidgetIds3, R.id.listView);
            }

        }
    }

    void setUpdateTV(Context context, int widgetID) {

        Intent updIntent = new Intent(context, Widget.class);

        updIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        updIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetID});

        Intent updIntent2 = new Intent(context, Widget3x2.class);

        updIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        updIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetID});

        Intent updIntent3 = new Intent(context, Widget2x1.class);

        updIntent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        updIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetID});
    }

    void setList(RemoteViews widgetView, Context context, int widgetID) {
        // адаптер
        Intent adapterIntent = new Intent(context, WidgetService.class);
        adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        // Turning the intent, extras included, into its data URI makes it differ per widget ID;
        // Intent equality ignores extras, so without this, widgets could share one adapter.
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
        widgetView.setRemoteAdapter(R.id.listView, adapterIntent);
        // empty_widget shows whenever the factory reports zero rows.
        widgetView.setEmptyView(R.id.listView, R.id.empty_widget);
    }

    /**
     * Called by WidgetSettings after it saves; Widget's onReceive handles this action by redrawing
     * every placed instance of all three sizes.
     */
    public static void UpdateWidget(Context ctx) {
        // обновляем все экземпляры
        Intent i = new Intent(ctx,  Widget.class);
        i.setAction(UPDATE_ALL_WIDGETS);
        ctx.sendBroadcast(i);

        Intent i2 = new Intent(ctx,  Widget2x1.class);
        i2.setAction(UPDATE_ALL_WIDGETS);
        ctx.sendBroadcast(i2);

        Intent i3 = new Intent(ctx,  Widget3x2.class);
        i3.setAction(UPDATE_ALL_WIDGETS);
        ctx.sendBroadcast(i3);
    }

    /**
     * Separate provider class for another widget size; drawing goes through a new Widget, whose
     * onUpdate fills prefs before updateWidget reads it.
     */
    public static class Widget3x2 extends AppWidgetProvider {
        @Override
        public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
            super.onUpdate(context, appWidgetManager, appWidgetIds);

            new Widget().onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    public static class Widget2x1 extends AppWidgetProvider {
        @Override
        public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
            super.onUpdate(context, appWidgetManager, appWidgetIds);

            new Widget().onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }
}
