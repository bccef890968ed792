/*
 * Binder interface of the ads service: one call returns a wrapped native ad, and the others
 * register, unregister or notify callbacks passed as object wrappers.
 */
package app.ipc.stubs;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdsServiceInterface extends IInterface {
    IObjectWrapper getNativeAd(String str) throws RemoteException;

    void onStatus(IObjectWrapper callback, int i);

    void onTagged(IObjectWrapper callback, String str);

    void registerCallback(IObjectWrapper callback);

    void setNativeAd(IObjectWrapper adInfo);

    void unregisterCallback(IObjectWrapper callback);
}
