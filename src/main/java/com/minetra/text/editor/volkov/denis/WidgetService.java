/*
 * Hands each bound widget list a new WidgetFactory built on the application context.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService{
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetFactory(getApplicationContext());
    }
}
