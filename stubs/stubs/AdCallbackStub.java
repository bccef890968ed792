package stubs;

import android.os.Parcel;

import app.ipc.stubs.BaseStub;

import c3.a_2;

import z3.e_2;

// Stand-in for the Google Mobile Ads SDK's full-screen content callback binder of an app-open ad.
// The ad host calls it when the ad shows, is dismissed or fails to show; each call goes to
// contentCallback.
public final class AdCallbackStub extends BaseStub {
	public static final String DESCRIPTOR = "stubs.IFullScreenContentCallback";
	public static final int SHOWED = 1;
	public static final int DISMISSED = 2;
	/** Carries the error code, message and domain. */
	public static final int FAILED_TO_SHOW = 3;

	public e_2 contentCallback;

	public AdCallbackStub() {
		super(DESCRIPTOR);
	}

	@Override
	public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
		e_2 callback = contentCallback;
		switch (code) {
			case SHOWED:
				if (callback != null) {
					callback.D();
				}
				break;
			case DISMISSED:
				if (callback != null) {
					callback.z();
				}
				break;
			case FAILED_TO_SHOW: {
				a_2 error = new a_2(data.readInt(), data.readString(), data.readString());
				if (callback != null) {
					callback.B(error);
				}
				break;
			}
			default:
				return false;
		}
		if (reply != null) {
			reply.writeNoException();
		}
		return true;
	}
}
