/*
 * Fills a list with RightPanelItem rows, showing each item's icon and name in the given row
 * layout. The item's name also serves as the icon's accessibility label.
 */
package com.minetra.text.editor.volkov.denis;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class RightPanelAdapter extends ArrayAdapter<RightPanelItem>
{
    private final Context context;
    private final int layoutResourceId;
    private final RightPanelItem[] data;

    RightPanelAdapter(final Context context, final int layoutResourceId, final RightPanelItem[] items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = items;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        View row;

        // The context must be an Activity, because it is cast to one to get the inflater.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        // Rows are inflated fresh each time and are not attached to the parent; the list adds them
        // itself.
        row = inflater.inflate(layoutResourceId, parent, false);
        ImageView item_icon = row.findViewById(R.id.imageViewIcon);
        TextView item_name = row.findViewById(R.id.textViewName);
        RightPanelItem item = data[position];
        item_icon.setImageResource(item.icon);
        item_icon.setContentDescription(item.name);
        item_name.setText(item.name);

        return row;
    }
}
