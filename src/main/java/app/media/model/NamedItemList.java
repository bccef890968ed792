package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import support.ParcelCreatorFactory;

public final class NamedItemList implements Parcelable {
    public static final Parcelable.Creator<NamedItemList> CREATOR = new ParcelCreatorFactory(22);
    public String text;
    public ArrayList items;
    public Parcelable extra;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.text;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeList(this.items);
        dest.writeParcelable(this.extra, flags);
    }
}
