package creator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.ipc.stubs.BundleParcel;
import app.ipc.stubs.ResultParcel;
import app.ipc.stubs.TaggedValue;

// Stand-in for the Google Mobile Ads SDK's parcel creators merged by R8. Each kind reads the
// fields that its class writes: 12 BundleParcel (1 label, 2 extras), 13 ResultParcel (1 flags,
// 2 message, 3 count, 1000 code), 15 TaggedValue (2 tag, 3 version).
public final class ParcelCreatorFactory implements Parcelable.Creator {
	public final int kind;

	public ParcelCreatorFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String text = null;
		Bundle bundle = null;
		int first = 0;
		int second = 0;
		int third = 0;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			int id = SafeParcelReader.getFieldId(header);
			if (kind == 12 && id == 1 || kind == 13 && id == 2 || kind == 15 && id == 2) {
				text = SafeParcelReader.createString(parcel, header);
			} else if (kind == 12 && id == 2) {
				bundle = SafeParcelReader.createBundle(parcel, header);
			} else if (kind == 13 && id == 1) {
				first = SafeParcelReader.readInt(parcel, header);
			} else if (kind == 13 && id == 3 || kind == 15 && id == 3) {
				second = SafeParcelReader.readInt(parcel, header);
			} else if (kind == 13 && id == 1000) {
				third = SafeParcelReader.readInt(parcel, header);
			} else {
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		switch (kind) {
			case 12:
				return new BundleParcel(text, bundle);
			case 13:
				return new ResultParcel(third, first, second, text);
			default:
				return new TaggedValue(second, text);
		}
	}

	@Override
	public Object[] newArray(int size) {
		switch (kind) {
			case 12:
				return new BundleParcel[size];
			case 13:
				return new ResultParcel[size];
			default:
				return new TaggedValue[size];
		}
	}
}
