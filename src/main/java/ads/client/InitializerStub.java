/*
 * Binder stub for the ads initializer that answers every call locally with fixed results.
 * dispatchTransaction maps transaction codes 1 to 18 onto reads of each call's arguments and fixed
 * replies. Only codes 1 and 13 call the Initializer methods, and only code 12 changes state. The
 * one piece of state is the callback field, which code 12 and setCallback both write.
 */
package ads.client;

import app.ipc.stubs.AdListenerSet;
import app.ipc.stubs.AdapterCreator;
import app.ipc.stubs.BaseStub;
import app.ipc.stubs.InitializationCallbackProxy;
import app.ipc.stubs.ListCallback;
import app.ipc.stubs.LogUtil;
import app.ipc.stubs.ParcelHelper;
import app.ipc.stubs.ThreadUtils;
import app.ui.DeferredTask;
import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.Collections;
import java.util.List;

public final class InitializerStub extends BaseStub implements Initializer {
    /**
     * Last registered initialization callback. It is null until code 12 or setCallback runs, and
     * code 12 with a null binder sets it back to null.
     */
    public ListCallback callback;

    @Override // app.ipc.stubs.BaseStub
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        // Cases that take arguments read them in the order the caller wrote them and then call
        // ParcelHelper.checkFullyRead. Every handled case writes reply.writeNoException before any
        // result, because the caller reads that header first.
        switch (code) {
            case 1:
                // initialize only logs and posts a task, so the reply goes back without waiting
                // for that task.
                initialize();
                reply.writeNoException();
                return true;
            case 2:
                // The float argument is consumed and no setting is stored.
                parcel.readFloat();
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            case 3:
            // Codes 3 and 10 share one body because each takes a single string argument.
            case 10:
                parcel.readString();
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            case 4: {
                ClassLoader classLoader = ParcelHelper.classLoader;
                parcel.readInt();
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            }
            // Code 5 reads a wrapper binder and then a string, while code 6 reads the same two in
            // the reverse order. Each read order has to match what its caller writes.
            case 5:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                parcel.readString();
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            case 6:
                parcel.readString();
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            case 7:
                reply.writeNoException();
                // Code 7 always reports 1.0F as its float result.
                reply.writeFloat(1.0F);
                return true;
            case 8: {
                reply.writeNoException();
                ClassLoader classLoader = ParcelHelper.classLoader;
                // Code 8 always reports 0 as its int result.
                reply.writeInt(0);
                return true;
            }
            case 9:
                reply.writeNoException();
                reply.writeString("");
                return true;
            case 11: {
                // A null binder is accepted. In both branches the argument is read and the parcel
                // is checked, and nothing is kept.
                IBinder binder = parcel.readStrongBinder();
                if (binder == null) {
                    ParcelHelper.checkFullyRead(parcel);
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
                    if (localInterface instanceof AdapterCreator) {
                        AdapterCreator adapterCreator = (AdapterCreator) localInterface;
                    }
                    ParcelHelper.checkFullyRead(parcel);
                }
                reply.writeNoException();
                return true;
            }
            case 12: {
                IBinder binder = parcel.readStrongBinder();
                ListCallback listCallback = null;
                if (binder == null) {
                    listCallback = null;
                } else {
                    // A binder from the same process already implements ListCallback and is used
                    // directly. A remote binder is wrapped in an InitializationCallbackProxy under
                    // the same descriptor, so calls on it become transactions.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
                    if (localInterface instanceof ListCallback) {
                        listCallback = (ListCallback) localInterface;
                    } else {
                        listCallback = new InitializationCallbackProxy(binder, "com.google.android.gms.ads.internal.initialization.IInitializationCallback", 0);
                    }
                }
                ParcelHelper.checkFullyRead(parcel);
                // The field is assigned only after checkFullyRead returns, so if that call throws,
                // the previous callback stays in place.
                this.callback = listCallback;
                reply.writeNoException();
                return true;
            }
            case 13:
                // getAdapterStatuses is empty, so the reply carries a typed list of length zero.
                List adapterStatuses = getAdapterStatuses();
                reply.writeNoException();
                reply.writeTypedList(adapterStatuses);
                return true;
            case 14:
                // The AdSizeParcel is unpacked through its CREATOR and is not kept.
                ParcelHelper.readParcelable(parcel, AdSizeParcel.CREATOR);
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            case 15:
                // Code 15 takes no arguments and replies with only the no-exception header.
                reply.writeNoException();
                return true;
            case 16: {
                IBinder binder = parcel.readStrongBinder();
                if (binder == null) {
                    ParcelHelper.checkFullyRead(parcel);
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    if (localInterface instanceof AdInspectorClosedListenerBase) {
                        AdInspectorClosedListenerBase adInspectorClosedListenerBase = (AdInspectorClosedListenerBase) localInterface;
                    }
                    ParcelHelper.checkFullyRead(parcel);
                }
                reply.writeNoException();
                return true;
            }
            case 17: {
                ClassLoader classLoader = ParcelHelper.classLoader;
                parcel.readInt();
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            }
            case 18:
                parcel.readString();
                ParcelHelper.checkFullyRead(parcel);
                reply.writeNoException();
                return true;
            default:
                // Any code outside 1 to 18 is reported as not handled.
                return false;
        }
    }

    @Override // ads.client.Initializer
    public final List getAdapterStatuses() {
        // Always empty, so callers see no adapter statuses.
        return Collections.emptyList();
    }

    @Override // ads.client.Initializer
    public final void initialize() {
        // Logs a warning, then posts a DeferredTask built from this stub and 15 to
        // ThreadUtils.handler. The task runs later on that handler, not inside the binder call.
        LogUtil.warn("The initialization is not processed because MobileAdsSettingsManager is not created successfully.");
        ThreadUtils.handler.post(new DeferredTask(this, 15));
    }

    @Override // ads.client.Initializer
    public final void setAdapterCreator(AdListenerSet adListenerSet) {
    }

    @Override // ads.client.Initializer
    public final void setAppContext(IObjectWrapper callbackStub) {
    }

    @Override // ads.client.Initializer
    public final void setAppMuted(String str) {
    }

    @Override // ads.client.Initializer
    public final void setCallback(InitializationListener listener) {
        // Writes the same field that code 12 sets, so whichever of the two runs last wins.
        this.callback = listener;
    }

    @Override // ads.client.Initializer
    public final void setRequestConfiguration(AdSizeParcel adSizeParcel) {
    }

    public InitializerStub(String descriptor) {
        // The caller supplies the Binder descriptor, and BaseStub stores it.
        super(descriptor);
    }
}
