/*
 * Runs after a media row is bound. It makes a thumbnail for the entry's file and, when that
 * succeeds, caches it on the entry and redraws the row at the captured position.
 */
package app.filelist;

import android.graphics.drawable.BitmapDrawable;

import app.fileinfo.FileInfo;
import app.files.FileUtils;
import app.media.model.FileEntry;

/**
 * Applies a loaded media thumbnail to a row, or clears the icon background
 * when none could be made.
 */
public final class ThumbnailBinder implements Runnable {

    public final FileListAdapter adapter;
    public final FileEntry item;
    public final int position;
    public final FileViewHolder holder;

    public ThumbnailBinder(FileListAdapter adapter, FileEntry item, int position, FileViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        // run passes no FileInfo, and the thumbnail comes only from the entry's path.
        applyThumbnail(null);
    }

    public void applyThumbnail(FileInfo data) {
        BitmapDrawable thumb = FileUtils.createMediaThumb(adapter.activity.activity, item.path);
        if (thumb != null) {
            item.icon = thumb;
            item.hasCustomIcon = true;
            item.hasThumbnail = true;
            // The rebind finds the icon already cached on the entry, so it does not post another
            // binder.
            adapter.notifyItemChanged(position);
        } else {
            // Without a thumbnail the type icon stays, and only its background is removed.
            holder.iconLayout.setBackground(null);
        }
    }
}
