/*
 * Binder stub for the paid-event listener that accepts calls without acting on them. Code 1 reads
 * a PaidEvent and replies with only the no-exception header. Code 2 replies with the int 1, and
 * every other code returns false.
 */
package ads.client;

import android.os.Parcel;

import app.ipc.stubs.BaseStub;
import app.ipc.stubs.ParcelHelper;

public final class PaidEventListenerStub extends BaseStub implements PaidEventListener {
    public PaidEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    @Override // app.ipc.stubs.BaseStub
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        // Any code other than 1 and 2 is reported as not handled.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            reply.writeNoException();
            ClassLoader classLoader = ParcelHelper.classLoader;
            // Code 2 always answers 1, written after the no-exception header.
            reply.writeInt(1);
            return true;
        }
        // The PaidEvent is unpacked through its CREATOR so the whole argument is read before
        // checkFullyRead, and the event is then dropped.
        ParcelHelper.readParcelable(parcel, PaidEvent.CREATOR);
        ParcelHelper.checkFullyRead(parcel);
        reply.writeNoException();
        return true;
    }
}
