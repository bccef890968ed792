/*
 * Decodes incoming binder transactions for the ads service interface by transaction code, reading
 * each call's arguments from the request parcel in order and then writing the reply header.
 * Subclasses supply the interface descriptor through the constructor. A false result marks the
 * code as not handled.
 */
package app.ipc.stubs;

import ads.client.ServiceStub;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class AbstractRemoteStub extends BaseStub implements AdsServiceInterface {
    public static final int VERSION = 0;

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        // Each case must read exactly the arguments the caller wrote, in the caller's order,
        // before ParcelHelper.checkFullyRead runs.
        switch (code) {
            // Code 1 reads a leading string and then falls into the same binder read as codes 3, 6
            // and 7.
            case 1:
                parcel.readString();
                // falls through
            case 3:
            case 6:
            case 7:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.checkFullyRead(parcel);
                break;
            // Code 2 is the only case that writes its own reply: no exception followed by a null
            // binder, returning before the shared reply write below.
            case 2:
                parcel.readString();
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                ParcelHelper.writeBinder(reply, null);
                return true;
            case 4:
                break;
            case 5:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                parcel.readInt();
                ParcelHelper.checkFullyRead(parcel);
                break;
            case 8:
                IBinder binder = parcel.readStrongBinder();
                if (binder == null) {
                    ParcelHelper.checkFullyRead(parcel);
                    break;
                }
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMediaContent");
                if (localInterface instanceof MediaContentInterface) {
                    MediaContentInterface mediaContentInterface = (MediaContentInterface) localInterface;
                }
                ParcelHelper.checkFullyRead(parcel);
                break;
            case 9:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.checkFullyRead(parcel);
                synchronized ((ServiceStub) this) {
                }
                break;
            default:
                return false;
        }
        // Every handled case except code 2 ends here with an empty success reply.
        reply.writeNoException();
        return true;
    }

    public AbstractRemoteStub(String descriptor) {
        super(descriptor);
    }
}
