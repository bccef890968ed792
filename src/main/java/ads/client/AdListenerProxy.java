/*
 * Binder proxy that forwards ad clicks to a remote IAdListener, using the fixed descriptor passed
 * to BaseProxy.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.stubs.BaseProxy;

public final class AdListenerProxy extends BaseProxy implements AdListener {
    public AdListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdListener", 0);
    }

    @Override // ads.client.AdListener
    public final void onAdClicked() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The only payload is the int 1, sent under transaction code 2.
        obtainParcel.writeInt(1);
        transact(obtainParcel, 2);
    }
}
