package lifecycle;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for the Play services measurement client's proxy to its remote service: each call
// writes the interface token, transacts and reads the reply header.
public final class ValidRemoteProxy implements RemoteService {
	private final IBinder remote;
	private final String descriptor;

	public ValidRemoteProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	public Parcel obtainParcel() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	public void transact(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
}
