/*
 * Parcelable width-and-height pair written in the SafeParcel format. Width goes out as field 1 and
 * height as field 2 inside an object header, and CREATOR rebuilds instances from a parcel. An
 * instance can be built from two ints or copied from an AdSizeSource.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import adconfig.AdSizeSource;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdSizeParcel extends AbstractSafeParcelable {
    /**
     * InitializerStub passes this creator to ParcelHelper.readParcelable to unpack an incoming
     * size.
     */
    public static final Parcelable.Creator<AdSizeParcel> CREATOR = new androidx.activity.result.a_2(19);
    public final int height;
    public final int width;

    @Override // parcelable.ParcelableBase
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a header and returns its position, and finishObjectHeader
        // later fills in the length, so every field write must sit between the two calls.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The field ids 1 and 2 are what the reader matches on, so they must stay fixed even if
        // the write order changes.
        SafeParcelWriter.writeInt(parcel, 1, this.width);
        SafeParcelWriter.writeInt(parcel, 2, this.height);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public AdSizeParcel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The source must not be null, because both fields are read from it directly.
     */
    public AdSizeParcel(AdSizeSource adSizeSource) {
        this.width = adSizeSource.width;
        this.height = adSizeSource.height;
    }
}
