/*
 * Binder proxy that sends an AdEvent to a remote AdEventListener. Each call takes a parcel from
 * BaseProxy, writes the event into it and transacts it under code 1. The descriptor and flags
 * given to the constructor go to BaseProxy unchanged.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.stubs.BaseProxy;
import app.ipc.stubs.ParcelHelper;

public final class AdEventListenerProxy extends BaseProxy implements AdEventListener {
    public AdEventListenerProxy(IBinder binder, String descriptor, int flags) {
        super(binder, descriptor, flags);
    }

    @Override // ads.client.AdEventListener
    public final void sendEvent(AdEvent adEvent) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, adEvent);
        // Transaction code 1 picks sendEvent on the receiving side, so it must not change.
        transact(obtainParcel, 1);
    }
}
