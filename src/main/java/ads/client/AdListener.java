/*
 * Binder interface for a listener that is told when an ad is clicked.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdListener extends IInterface {
    void onAdClicked() throws RemoteException;
}
