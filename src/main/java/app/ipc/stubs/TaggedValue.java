/*
 * Parcelable pair of a string tag and an int version with value equality, written in the
 * safe-parcel format.
 */
package app.ipc.stubs;

import android.os.Parcel;
import android.os.Parcelable;
import creator.ParcelCreatorFactory;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class TaggedValue extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TaggedValue> CREATOR = new ParcelCreatorFactory(15);
    public final String tag;
    public final int version;

    public TaggedValue(int version, String tag) {
        this.tag = tag;
        this.version = version;
    }

    /**
     * Equal only to another TaggedValue with the same version and an equal tag, where two null
     * tags count as equal; so (3, "a") equals (3, "a") but not (4, "a").
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof TaggedValue)) {
            TaggedValue taggedValue = (TaggedValue) obj;
            if (Objects.equal(this.tag, taggedValue.tag) && Objects.equal(Integer.valueOf(this.version), Integer.valueOf(taggedValue.version))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal values always get equal hash
        // codes.
        return Arrays.hashCode(new Object[]{this.tag, Integer.valueOf(this.version)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Fields use ids 2 and 3; a null tag is omitted rather than written as null.
        SafeParcelWriter.writeString(parcel, 2, this.tag, false);
        SafeParcelWriter.writeInt(parcel, 3, this.version);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
