package lifecycle;

import android.os.IInterface;
import android.os.Parcel;

// Stand-in for the Play services measurement client's parcel helper.
public final class ParcelUtils {
	public static void writeBinder(Parcel parcel, IInterface value) {
		parcel.writeStrongBinder(value == null ? null : value.asBinder());
	}
}
