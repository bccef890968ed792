/*
 * Binder interface with one call that hands an AdEvent to a listener.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdEventListener extends IInterface {
    void sendEvent(AdEvent adEvent) throws RemoteException;
}
