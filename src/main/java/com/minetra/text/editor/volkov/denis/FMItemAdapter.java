/*
 * Supplies the rows of a bookmark list. Each row gets an icon chosen by its position and the name
 * from the matching array entry. The first rows are fixed slots: home, then root, then either an
 * SD card entry or an add-bookmark entry, depending on whether an SD path was given. All later
 * rows show a folder icon. The Context is cast to Activity to get its inflater.
 */
package com.minetra.text.editor.volkov.denis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

class FMItemAdapter extends ArrayAdapter<BookmarksItem> {

    private final Context mContext;
    private final int layoutResourceId;
    private final BookmarksItem[] data;
    /**
     * Null means there is no SD card slot. This moves the add-bookmark row from position 3 to
     * position 2.
     */
    private final String sdPath;

    FMItemAdapter(Context mContext, int layoutResourceId, BookmarksItem[] data, String SdPath) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        sdPath = SdPath;
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {

        @SuppressLint("ViewHolder") View row;

        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        // A fresh row is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint warning is suppressed.
        row = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageViewIcon  = row.findViewById(R.id.imageViewIcon);
        TextView textViewName  = row.findViewById(R.id.textViewName);

        // With sdPath null, positions 0, 1 and 2 are home, root and add, and folders start at 3.
        // With sdPath set, position 2 is the SD card, 3 is add, and folders start at 4.
        if (position == 0){
            imageViewIcon.setImageResource(R.drawable.fm_button_icon_home);
            imageViewIcon.setContentDescription(mContext.getString(R.string.home_folder));
        }else if (position == 1){
            imageViewIcon.setImageResource(R.drawable.fm_button_root);
            imageViewIcon.setContentDescription(mContext.getString(R.string.root_folder));
        }else if (position == 2 && sdPath == null){
            imageViewIcon.setImageResource(R.drawable.fm_button_icon_add);
            imageViewIcon.setContentDescription(mContext.getString(R.string.add_bookmark));
        }else if (position == 2){
            imageViewIcon.setImageResource(R.drawable.fm_button_sd);
            imageViewIcon.setContentDescription(mContext.getString(R.string.sd));
        }else if (position == 3 && sdPath != null){
            imageViewIcon.setImageResource(R.drawable.fm_button_icon_add);
            imageViewIcon.setContentDescription(mContext.getString(R.string.add_bookmark));
        }else {
            imageViewIcon.setImageResource(R.drawable.fm_icon_folder);
            imageViewIcon.setContentDescription(mContext.getString(R.string.folder));
        }

        // The fixed slots also take their text from the data array, so it needs an entry for every
        // position, including home and root.
        textViewName.setText(data[position].getName ());

        return row;
    }
}
