package app.ipc.stubs;

import android.os.Parcel;
import android.os.Parcelable;
import creator.ParcelCreatorFactory;
import parcelable.ParcelableBase;
import writer.ParcelWriter;

import java.util.Arrays;

/**
 * Parcelable pair of tag and version. equals and hashCode both use these same two fields, so equal
 * objects always share a hash.
 */
public final class TaggedValue extends ParcelableBase {
    public static final Parcelable.Creator<TaggedValue> CREATOR = new ParcelCreatorFactory(15);
    public final String tag;
    public final int version;

    /**
     * Argument order is version first, then tag.
     */
    public TaggedValue(int version, String str) {
        this.tag = str;
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof TaggedValue)) {
            TaggedValue taggedValue = (TaggedValue) obj;
            if (ParcelWriter.equal(this.tag, taggedValue.tag) && ParcelWriter.equal(Integer.valueOf(this.version), Integer.valueOf(taggedValue.version))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.tag, Integer.valueOf(this.version)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i0 = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.tag);
        // The header for field 3 declares a 4-byte payload, which matches the single writeInt that
        // follows it.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.version);
        ParcelWriter.finishObjectHeader(parcel, i0);
    }
}
