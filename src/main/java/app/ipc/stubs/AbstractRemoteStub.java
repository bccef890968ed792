package app.ipc.stubs;

import ads.client.ServiceStub;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Server-side stub for AdsServiceInterface transaction codes 1 to 9. It returns false for any
 * other code, so the binder reports that call as unhandled.
 */
public abstract class AbstractRemoteStub extends BaseStub implements AdsServiceInterface {
    public static final int VERSION = 0;

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Each case reads its arguments in the order the caller wrote them, before finishReading
        // is called on the request parcel.
        switch (i) {
            case 1:
                parcel.readString();
                // falls through
            case 3:
            case 6:
            case 7:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.checkFullyRead(parcel);
                break;
            // Code 2 is the only call that replies with a payload: a no-exception header, then a
            // null interface.
            case 2:
                parcel.readString();
                ParcelHelper.checkFullyRead(parcel);
                parcel2.writeNoException();
                ParcelHelper.writeBinder(parcel2, null);
                return true;
            case 4:
                break;
            case 5:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                parcel.readInt();
                ParcelHelper.checkFullyRead(parcel);
                break;
            // A null binder is accepted here, and only the request parcel is finished.
            case 8:
                IBinder readStrongBinder = parcel.readStrongBinder();
                if (readStrongBinder == null) {
                    ParcelHelper.checkFullyRead(parcel);
                    break;
                }
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMediaContent");
                if (queryLocalInterface instanceof MediaContentInterface) {
                    MediaContentInterface mediaContentInterface = (MediaContentInterface) queryLocalInterface;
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
        // Every handled code except 2 replies with an empty, exception-free result.
        parcel2.writeNoException();
        return true;
    }

    public AbstractRemoteStub(String str) {
        super(str);
    }
}
