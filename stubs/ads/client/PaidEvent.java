package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the Google Mobile Ads SDK's paid event parcel; it carries no field that the app
// reads.
public final class PaidEvent implements Parcelable {
	public static final Parcelable.Creator<PaidEvent> CREATOR = new Parcelable.Creator<PaidEvent>() {
		@Override
		public PaidEvent createFromParcel(Parcel parcel) {
			return new PaidEvent();
		}

		@Override
		public PaidEvent[] newArray(int size) {
			return new PaidEvent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
