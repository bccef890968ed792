package app.ipc.stubs;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the Google Mobile Ads SDK's parcel helpers used by its binder stubs and proxies.
public final class ParcelHelper {
	public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();
	public static final ClassLoader CLASS_LOADER = classLoader;

	/** A presence int (0 or 1), then the value's own fields. */
	public static void writeParcelable(Parcel parcel, Parcelable value) {
		if (value == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			value.writeToParcel(parcel, 0);
		}
	}

	public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
		return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
	}

	public static void writeBinder(Parcel parcel, IInterface value) {
		parcel.writeStrongBinder(value == null ? null : value.asBinder());
	}

	/** Throws when the caller wrote more than the call reads. */
	public static void checkFullyRead(Parcel parcel) {
		int left = parcel.dataAvail();
		if (left > 0) {
			throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
		}
	}
}
