/*
 * Holder whose two Object fields mean different things depending on which constructor ran; each
 * method assumes the matching constructor and casts the fields back to the types it stored. From a
 * preference source and key, getPreference reads a typed SharedPreferences value; from a provider
 * interface, runWith sends an ad result to it; from a provider proxy, it fetches a headline string
 * and a list of native ad images over binder; from a resolver, it keeps that resolver beside an
 * empty value.
 */
package app.ipc.stubs;

import ads.client.AdRequestResult;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.content.SharedPreferences;
import callback.ResultCallback;
import result.ResultHolder;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdsLoader implements ResultCallback, ValueSupplier {
    /**
     * Holds a PreferenceKey, ProviderTarget, headline String or BinderInterfaceResolver, depending
     * on the constructor.
     */
    public final Object headline;
    /**
     * Holds a PreferenceSource, ProviderInterface, List of NativeAdImageHolder or EmptyValue,
     * depending on the constructor.
     */
    public final Object items;

    @Override
    public final Object getPreference() {
        PreferenceSource preferenceSource = (PreferenceSource) this.items;
        PreferenceKey preferenceKey = (PreferenceKey) this.headline;
        SharedPreferences sharedPreferences = preferenceSource.sharedPreferences;
        PreferenceSpec preferenceSpec = (PreferenceSpec) preferenceKey;
        int i = preferenceSpec.type;
        String str = preferenceSpec.key;
        Object obj = preferenceSpec.defaultValue;
        // Type picks the getter: 0 boolean, 1 int, 2 long, 3 float, anything else string.
        // defaultValue must box the matching type; for type 1 with default Integer 5 and no stored
        // key the result is Integer 5, while a Long default would throw ClassCastException.
        switch (i) {
            case 0:
                return Boolean.valueOf(sharedPreferences.getBoolean(str, ((Boolean) obj).booleanValue()));
            case 1:
                return Integer.valueOf(sharedPreferences.getInt(str, ((Integer) obj).intValue()));
            case 2:
                return Long.valueOf(sharedPreferences.getLong(str, ((Long) obj).longValue()));
            case 3:
                return Float.valueOf(sharedPreferences.getFloat(str, ((Float) obj).floatValue()));
            default:
                return sharedPreferences.getString(str, (String) obj);
        }
    }

    @Override
    public final void runWith(ResultHolder resultHolder) {
        try {
            // Expects the ProviderInterface constructor; the result is sent through transactVoid
            // as code 3, and a remote failure is logged rather than thrown.
            ProviderInterface providerInterface = (ProviderInterface) this.items;
            AdRequestResult adRequestResult = resultHolder.getResult();
            Parcel parcel = providerInterface.obtainParcel();
            ParcelHelper.writeParcelable(parcel, adRequestResult);
            providerInterface.transactVoid(parcel, 3);
        } catch (RemoteException e) {
            LogUtil.log("", e);
        }
    }

    public NativeAdsLoader(ProviderInterface providerInterface, ProviderTarget providerTarget) {
        this.items = providerInterface;
        this.headline = providerTarget;
    }

    public NativeAdsLoader(PreferenceSource preferenceSource, PreferenceKey preferenceKey) {
        this.items = preferenceSource;
        this.headline = preferenceKey;
    }

    public NativeAdsLoader(ProviderProxy providerProxy) {
        this.items = new ArrayList();
        String headlineText;
        try {
            // Transaction 2 returns the headline string; if the call fails the headline becomes an
            // empty string and construction continues.
            Parcel reply = providerProxy.transactForReply(providerProxy.obtainParcel(), 2);
            String readString = reply.readString();
            reply.recycle();
            headlineText = readString;
        } catch (RemoteException e) {
            LogUtil.log("", e);
            headlineText = "";
        }
        this.headline = headlineText;
        try {
            Parcel reply2 = providerProxy.transactForReply(providerProxy.obtainParcel(), 3);
            // Transaction 3 returns a list read with ParcelHelper's class loader; a
            // RemoteException here leaves items as an empty list.
            List readArrayList = reply2.readArrayList(ParcelHelper.CLASS_LOADER);
            reply2.recycle();
            for (Object element : readArrayList) {
                NativeAdImageInterface nativeAdImageStub = null;
                // Only non-null IBinder elements produce an image; other elements are skipped, so
                // items can be shorter than the received list.
                if (element instanceof IBinder) {
                    IBinder iBinder = (IBinder) element;
                    int version = FieldHolder.VERSION;
                    if (iBinder != null) {
                        // An in-process implementation is used directly; otherwise the binder is
                        // wrapped in a NativeAdImageProxy.
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                        if (queryLocalInterface instanceof NativeAdImageInterface) {
                            nativeAdImageStub = (NativeAdImageInterface) queryLocalInterface;
                        } else {
                            nativeAdImageStub = new NativeAdImageProxy(iBinder);
                        }
                    }
                }
                if (nativeAdImageStub != null) {
                    ((List) this.items).add(new NativeAdImageHolder(nativeAdImageStub));
                }
            }
        } catch (RemoteException e2) {
            LogUtil.log("", e2);
        }
    }

    public NativeAdsLoader(BinderInterfaceResolver binderInterfaceResolver) {
        // Stores the resolver in headline and the shared EmptyValue instance in items.
        EmptyValue emptyValue = EmptyValue.INSTANCE;
        this.headline = binderInterfaceResolver;
        this.items = emptyValue;
    }
}
