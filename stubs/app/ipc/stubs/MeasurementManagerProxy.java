package app.ipc.stubs;

import android.os.IBinder;

// Stand-in for the Google Mobile Ads SDK's proxy to the ad measurement manager; no call is made
// through it.
public final class MeasurementManagerProxy extends BaseProxy implements MeasurementManagerInterface {
	public MeasurementManagerProxy(IBinder binder, String descriptor, int flags) {
		super(binder, descriptor, flags);
	}
}
