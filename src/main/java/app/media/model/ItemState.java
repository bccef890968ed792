/*
 * Parcelable wrapper pairing a FileEntry with a mode and enabled and selected flags; writeToParcel
 * and the Parcel constructor share one field order.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelCreatorFactory;

public final class ItemState implements Parcelable {
    public static final Parcelable.Creator<ItemState> CREATOR = new ParcelCreatorFactory(23);
    public final FileEntry target;
    public final int mode;
    public boolean enabled;
    public boolean selected;

    /**
     * Placeholder state with no target and mode 2, unlike the target constructor's mode 1.
     */
    public ItemState() {
        this.target = null;
        this.mode = 2;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.target, flags);
        dest.writeInt(this.mode);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.selected ? 1 : 0);
    }

    /**
     * Reads target, mode, then the two flags in write order; a flag is true only when the stored
     * int is exactly 1.
     */
    public ItemState(Parcel parcel) {
        this.target = parcel.readParcelable(FileEntry.class.getClassLoader());
        this.mode = parcel.readInt();
        this.enabled = parcel.readInt() == 1;
        this.selected = parcel.readInt() == 1;
    }

    /**
     * Both flags start cleared for a fresh target.
     */
    public ItemState(FileEntry target) {
        this.target = target;
        this.mode = 1;
        this.enabled = false;
        this.selected = false;
    }
}
