package app.ipc.stubs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

// Stand-in for the Google Mobile Ads SDK's proxy to an initialization callback in another
// process: the adapter status list goes as transaction 1.
public final class InitializationCallbackProxy extends BaseProxy implements ListCallback {
	public InitializationCallbackProxy(IBinder binder, String descriptor, int flags) {
		super(binder, descriptor, flags);
	}

	@Override
	public final void onListReceived(List list) {
		Parcel data = obtainParcel();
		data.writeList(list);
		try {
			transact(data, 1);
		} catch (RemoteException e) {
			LogUtil.log("", e);
		}
	}
}
