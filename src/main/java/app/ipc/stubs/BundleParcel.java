/*
 * Parcelable pairing a string label with a Bundle, written in the safe-parcel format inside a
 * length-prefixed object header.
 */
package app.ipc.stubs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import creator.ParcelCreatorFactory;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BundleParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BundleParcel> CREATOR = new ParcelCreatorFactory(12);
    public final String label;
    public final Bundle extras;

    public BundleParcel(String label, Bundle bundle) {
        this.label = label;
        this.extras = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The offset returned here must be passed to finishObjectHeader so the object's total size
        // can be filled in after the fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false omits a null label or bundle from the parcel instead of writing an
        // explicit null entry.
        SafeParcelWriter.writeString(parcel, 1, this.label, false);
        SafeParcelWriter.writeBundle(parcel, 2, this.extras, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
