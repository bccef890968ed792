/*
 * Parcelable record of one file or folder: name, paths, size, child count, modification time and
 * display flags. Entries are filled either by the full constructor or by populate from a
 * java.io.File, and both send the path through setPath so pathKey stays in step with path.
 * formatDate turns the stored time into a short label that drops parts matching today, and
 * writeToParcel flattens every field except the icon.
 */
package app.media.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Calendar;

import app.util.DateFormatter;

import support.ParcelCreatorFactory;

public final class FileEntry implements Parcelable {
    public static final Parcelable.Creator<FileEntry> CREATOR = new ParcelCreatorFactory(24);
    public String rootPath;
    public Drawable icon;
    public String name;
    public String path;
    public String parentPath;
    /**
     * Derived from path inside setPath; assigning path directly leaves this key describing the old
     * path.
     */
    public long pathKey;
    public long size;
    public boolean hasThumbnail;
    public boolean onSdCard;
    public boolean hasCustomIcon;
    public boolean file;
    public long modified;
    public int childCount;
    public int id;

    public FileEntry(int id, String name, String path, String rootPath, String parentPath, boolean onSdCard, boolean file, long size, int childCount, long modified) {
        this.id = id;
        this.name = name;
        setPath(path);
        this.rootPath = rootPath;
        this.parentPath = parentPath;
        this.onSdCard = onSdCard;
        this.file = file;
        this.size = size;
        this.childCount = childCount;
        this.modified = modified;
    }

    /**
     * Leaves name and path null; getName copes with that, but toString returns null until a path
     * is set.
     */
    public FileEntry(String rootPath, boolean onSdCard) {
        this.rootPath = rootPath;
        this.onSdCard = onSdCard;
    }

    public FileEntry() {
    }

    /**
     * Overwrites the file-derived fields of an existing entry and keeps id, rootPath, onSdCard and
     * both display flags. list() gives null for a plain file or on an I/O error, so childCount
     * falls back to 0; icon is cleared so an earlier image does not carry over.
     */
    public static void populate(FileEntry entry, File file) {
        entry.name = file.getName();
        entry.setPath(file.getAbsolutePath());
        entry.parentPath = file.getParent();
        entry.file = file.isFile();
        entry.size = file.length();
        String[] list = file.list();
        entry.childCount = list == null ? 0 : list.length;
        entry.modified = file.lastModified();
        entry.icon = null;
    }

    // today holds {day, month, year}; the date is left out for today and the year for the current year.
    public final String formatDate(Calendar calendar, int[] today, boolean is24Hour) {
        long modified;
        // The time pattern comes first and a date prefix is added only when the date differs from
        // today. With is24Hour true: same day gives "HH:mm", same year "MMM dd HH:mm", any other
        // year "MMM dd, yyyy HH:mm".
        String format = is24Hour ? "HH:mm" : "hh:mm a";
        String day = "MMM dd, yyyy ";

        // Without a full today array nothing can be compared, so the complete date with year is
        // used.
        if (calendar == null || today == null || today.length < 3) {
            modified = this.modified;
            format = day.concat(format);
        } else {
            calendar.setTimeInMillis(this.modified);
            // The month is zero-based, so today[1] must also be zero-based.
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            // Year is checked first; month and day matter only within the current year.
            if (year == today[2]) {
                if (month == today[1] && dayOfMonth == today[0]) {
                    modified = this.modified;
                } else {
                    modified = this.modified;
                    day = "MMM dd ";
                    format = day.concat(format);
                }
            } else {
                modified = this.modified;
                format = day.concat(format);
            }
        }

        // modified holds this.modified on every branch, so only the pattern changes the result.
        return DateFormatter.format(modified, format);
    }

    public final String getName() {
        // A null name reads as empty, so callers never get null here.
        return this.name == null ? "" : this.name;
    }

    /**
     * path must not be null, since length() and hashCode() run on it unguarded. Example: "/a" has
     * length 2 and hash 1554, so pathKey becomes 21554.
     */
    public final void setPath(String path) {
        this.path = path;
        // Key from the digits of the path's length followed by its hash; falls back to their sum.
        try {
            this.pathKey = Long.parseLong("" + this.path.length() + Math.abs(this.path.hashCode()));
        } catch (NumberFormatException e) {
            this.pathKey = Math.abs(this.path.hashCode()) + this.path.length();
        }
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Identity comparison only, so two entries for the same path are not equal.
        return super.equals(obj);
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.path;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.rootPath);
        dest.writeString(this.parentPath);
        dest.writeInt(this.onSdCard ? 1 : 0);
        dest.writeInt(this.file ? 1 : 0);
        dest.writeLong(this.size);
        dest.writeInt(this.childCount);
        dest.writeLong(this.modified);
        dest.writeLong(this.pathKey);
        dest.writeInt(this.hasCustomIcon ? 1 : 0);
        dest.writeInt(this.hasThumbnail ? 1 : 0);
    }
}
