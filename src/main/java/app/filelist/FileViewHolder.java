/*
 * Holds the views of one file row, found once when the row is inflated, so FileListAdapter can
 * rebind them without searching the layout again.
 */
package app.filelist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.soldavo.android.filemanager.R;

/**
 * RecyclerView view holder for regular file/folder rows: it only captures the
 * row's views as fields.
 */
public final class FileViewHolder extends RecyclerView.ViewHolder {

    public final View itemLayout;
    public final View iconLayout;
    public final CheckBox checkBox;
    public final View checkBoxLayout;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView note1View;
    public final TextView note2View;
    public final TextView note3View;

    public FileViewHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.file_item_layout);
        // ThumbnailBinder clears this view's background when no thumbnail can be made.
        iconLayout = view.findViewById(R.id.file_icon_layout);
        // Shown only in select mode, and set from the row's selected flag on every bind.
        checkBox = view.findViewById(R.id.file_item_cb);
        checkBoxLayout = view.findViewById(R.id.file_item_cb_layout);
        iconView = view.findViewById(R.id.file_icon_iv);
        nameView = view.findViewById(R.id.file_name_tv);
        // note1 shows the date, note2 the size or a folder's item count, and note3 the parent
        // folder, which is visible only in search mode.
        note1View = view.findViewById(R.id.file_note_1_tv);
        note2View = view.findViewById(R.id.file_note_2_tv);
        note3View = view.findViewById(R.id.file_note_3_tv);
    }
}
