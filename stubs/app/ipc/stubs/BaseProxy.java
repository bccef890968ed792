package app.ipc.stubs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for the Google Mobile Ads SDK's base binder proxy (client side of an AIDL interface):
// every call writes the interface token, transacts on the remote binder and reads the reply
// header. A null binder is allowed and transacts nothing.
public class BaseProxy implements IInterface {
	private final IBinder remote;
	private final String descriptor;

	public BaseProxy(IBinder remote, String descriptor, int flags) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public Parcel obtainParcel() {
		Parcel data = Parcel.obtain();
		if (descriptor != null) {
			data.writeInterfaceToken(descriptor);
		}
		return data;
	}

	/** Two-way call whose reply carries no result. */
	public void transact(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			if (remote != null) {
				remote.transact(code, data, reply, 0);
				reply.readException();
			}
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/** Two-way call; the caller reads the result from the returned reply and recycles it. */
	public Parcel transactForReply(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			if (remote != null) {
				remote.transact(code, data, reply, 0);
				reply.readException();
			}
		} catch (RemoteException | RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return reply;
	}

	/** One-way call: no reply is awaited. */
	public void transactVoid(Parcel data, int code) throws RemoteException {
		try {
			if (remote != null) {
				remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
			}
		} finally {
			data.recycle();
		}
	}
}
