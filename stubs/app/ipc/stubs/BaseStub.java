package app.ipc.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for the Google Mobile Ads SDK's base binder stub (server side of an AIDL interface):
// checks the interface token and hands each call to dispatchTransaction. A null descriptor is
// allowed; such a stub checks no token.
public abstract class BaseStub extends Binder implements IInterface {
	public BaseStub(String descriptor) {
		attachInterface(this, descriptor);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code > IBinder.LAST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		String descriptor = getInterfaceDescriptor();
		if (descriptor != null) {
			data.enforceInterface(descriptor);
		}
		return dispatchTransaction(code, data, reply);
	}

	/** Returns false for a code it does not know; reply is null for a one-way call. */
	public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException;
}
