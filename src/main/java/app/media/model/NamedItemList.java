/*
 * Parcelable bundle of a path, a list of items and a saved scroll state, with toString returning
 * the path.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import support.ParcelCreatorFactory;

public final class NamedItemList implements Parcelable {
    public static final Parcelable.Creator<NamedItemList> CREATOR = new ParcelCreatorFactory(22);
    public String path;
    public ArrayList items;
    public Parcelable scrollState;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.path;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        // writeList records each element's type, so items may hold only values a Parcel can write;
        // a null list is written as null.
        dest.writeList(this.items);
        dest.writeParcelable(this.scrollState, flags);
    }
}
