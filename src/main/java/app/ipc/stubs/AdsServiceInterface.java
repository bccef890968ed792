package app.ipc.stubs;

import android.os.IInterface;
import android.os.RemoteException;
import wrapper.AdInfo;
import wrapper.CallbackStub;

/**
 * Contract served by AbstractRemoteStub; getNativeAd is the only call declared to throw
 * RemoteException.
 */
public interface AdsServiceInterface extends IInterface {
    AdInfo getNativeAd(String str) throws RemoteException;

    void onStatus(CallbackStub callback, int i);

    void onTagged(CallbackStub callback, String str);

    void registerCallback(CallbackStub callback);

    void setNativeAd(AdInfo adInfo);

    void unregisterCallback(CallbackStub callback);
}
