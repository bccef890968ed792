package androidx.activity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import ads.client.AdSizeParcel;

// Stand-in for a Google Mobile Ads SDK parcel creator merged by R8 (it sits under an androidx
// package name); kind 19 reads an AdSizeParcel: field 1 width, field 2 height.
public final class a_2 implements Parcelable.Creator<AdSizeParcel> {
	public final int kind;

	public a_2(int kind) {
		this.kind = kind;
	}

	@Override
	public AdSizeParcel createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int width = 0;
		int height = 0;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					width = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					height = SafeParcelReader.readInt(parcel, header);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new AdSizeParcel(width, height);
	}

	@Override
	public AdSizeParcel[] newArray(int size) {
		return new AdSizeParcel[size];
	}
}
