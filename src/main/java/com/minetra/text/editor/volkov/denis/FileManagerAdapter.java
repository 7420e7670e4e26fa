/*
 * Shows a list of files in a RecyclerView. Each row gets its name, an icon, the modification date
 * and a size line. For a file the size line is a readable size. For a folder under the external
 * storage root or "/storage/extSdCard" it is an entry count, and for any other folder or item it
 * is just a label. Text colours and the row background come from the "style_key", "tonk_key" and
 * "color_text" preferences. The Context is captured in onCreateViewHolder and used by binding and
 * by the helpers, so it is set before any row is bound. Clicks go to an optional listener and
 * toggle the clicked position in a selection set.
 */
package com.minetra.text.editor.volkov.denis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.ViewHolder> {

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    private final List<File> mDataset;
    /**
     * Maps a position to true for toggled rows. Untoggling deletes the entry rather than storing
     * false.
     */
    private final SparseBooleanArray selectedItems;
    /**
     * Null until the first view holder is created. Date, SizeUnits, SizeFolder and the colour
     * lookups all read it.
     */
    private Context context;
    private final SharedPreferences prefs;


    void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    FileManagerAdapter(List<File> myDataset, SharedPreferences preferences) {
        mDataset = myDataset;
        prefs = preferences;
        selectedItems = new SparseBooleanArray();
    }

    @NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_manager_item, parent, false));
	}

	@Override
	public void onBindViewHolder( @NonNull ViewHolder holder, int position) {

	    ViewGroup.LayoutParams params;
		File item = mDataset.get(position);
        params = holder.mIcon.getLayoutParams();

        holder.mPanel.setVisibility(View.GONE);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The icon is made 40 scaled pixels square, so at a scaledDensity of 2.0 it is 80 pixels
        // wide and high.
        params.width = (int) (40*displayMetrics.scaledDensity);
        params.height = (int) (40*displayMetrics.scaledDensity);

        holder.mPanel.setVisibility(View.VISIBLE);

        if (item.isFile()) {

            holder.mSize.setText(SizeUnits(item.length()));

        } else if (item.isDirectory() & (item.getPath().startsWith (Environment.getExternalStorageDirectory().getAbsolutePath())
                || item.getPath().startsWith ("/storage/extSdCard"))){

            // Only directories under one of the two path prefixes get an entry count. Other
            // directories fall through to the plain folder label. The "hide" preference decides
            // which entries SizeFolder counts.
            holder.mSize.setText(SizeFolder(item, prefs.getBoolean ("hide", false)));

        }else if (item.isDirectory()){

            holder.mSize.setText(context.getString (R.string.folder));
        }else {

            holder.mSize.setText(context.getString (R.string.file));
        }

        holder.mDate.setText (Date(item));

        holder.mIcon.setLayoutParams (params);
        holder.mTextView.setText (item.getName ());

        // Styles "1" to "3" replace this background colour with a drawable. Any other style value
        // keeps the colour.
        holder.itemView.setBackgroundColor (ContextCompat.getColor(context, R.color.colorSelected));

        String style = prefs.getString ("style_key", "1");

        // Styles "1" and "2" take their text colour from Themes.color_text, and style "3" uses a
        // fixed dark colour. Other values leave the text colours as they were.
        if (style != null) switch (style){

            case "1":
                holder.mTextView.setTextColor (Themes.color_text ("1"));
                holder.mSize.setTextColor (Themes.color_text ("1"));
                holder.itemView.setBackgroundResource (R.drawable.click);
                break;

            case "2":
                holder.mTextView.setTextColor (Themes.color_text ("2"));
                holder.mSize.setTextColor (Themes.color_text ("2"));
                holder.itemView.setBackgroundResource (R.drawable.click_dark);
                break;

            case "3":
                holder.mTextView.setTextColor (ContextCompat.getColor (context, R.color.fm_text_color_dark));
                holder.mSize.setTextColor (ContextCompat.getColor (context, R.color.fm_text_color_dark));
                holder.itemView.setBackgroundResource (R.drawable.click_black);
                break;
        }

        // When "tonk_key" is on, the "color_text" colour overrides the style's colour for the name
        // and the size. The background is not changed.
        if (prefs.getBoolean ("tonk_key", false)){
            holder.mTextView.setTextColor (Themes.color_text (prefs.getString("color_text", "1")));
            holder.mSize.setTextColor (Themes.color_text (prefs.getString("color_text", "1")));
        }

		holder.mIcon.setImageDrawable (ContextCompat.getDrawable (context, getIcon(item)));

		if (item.isDirectory()) holder.mIcon.setContentDescription(context.getString(R.string.folder));
		else holder.mIcon.setContentDescription (context.getString (R.string.file));
	}

	private int getIcon(File file) {

		if (file.isDirectory())
			return R.drawable.fm_icon_folder;
		else
			return R.drawable.fm_icon_file;
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView mIcon;
        TextView mSize;
        TextView mDate;
        LinearLayout mPanel;

        ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tv_recycler_item);
            mIcon = v.findViewById(R.id.tv_icon);
            mSize = v.findViewById(R.id.size);
            mDate = v.findViewById(R.id.date);
            mPanel = v.findViewById(R.id.prop_panel);
            v.setOnClickListener(view -> {

                // With no listener set, a click neither notifies anyone nor changes the selection.
                if(listener != null) {

                    // NO_POSITION is returned while the holder has no current place in the
                    // adapter, and the listener is then skipped. The toggle below still flips
                    // whatever position getAdapterPosition reports.
                    final int pos = getAdapterPosition();

                    if (pos != RecyclerView.NO_POSITION) {

                        listener.onItemClick(v, pos);
                    }

                    if (selectedItems.get(getAdapterPosition(), false)) {

						selectedItems.delete(getAdapterPosition());

                    } else {

						selectedItems.put(getAdapterPosition(), true);

                    }
                }
            });
        }

    }

    private String Date(File file) {

        // Formats in the MEDIUM style of the locale set in the resources' configuration, so the
        // date follows the app's chosen language.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale).format(new Date(file.lastModified()));
    }

    private String SizeUnits (long size) {

        // A length of zero or less gives "0" with no unit. This also keeps log10 away from zero.
        if (size <= 0) return "0";

        final String[] units = new String[] {context.getResources().getString(R.string.byte_), context.getResources().getString(R.string.kilobyte), context.getResources().getString(R.string.megabyte), context.getResources().getString(R.string.gigabyte), context.getResources().getString(R.string.terabyte)};

        // Counts how many times 1024 fits as a power. For 1536 bytes, log10(1536)/log10(1024) is
        // about 1.06 and truncates to 1, so 1536/1024 = 1.5 prints as "1.5" with the kilobyte
        // unit.
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " +  units[digitGroups];

    }

    private String SizeFolder(File file, boolean hide) {

        File [] files;
        if (!hide) {

            // When hide is false, names starting with "." are left out of the count. When hide is
            // true, every entry is counted.
            files = file.listFiles(f -> !f.getName().toLowerCase().startsWith("."));

        }else {

            files = file.listFiles();

        }
        // For three counted entries, this gives the "files" string, a space and "3". When
        // listFiles returns null, as it does for a path it cannot list, the method returns null.
        if (files != null) return context.getString (R.string.files)+" "+files.length;
        else return null;

    }

}
