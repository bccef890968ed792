package ads.client;

import android.os.IInterface;

/**
 * Single-method event sink; AdEventListenerProxy sends each event as transaction 1.
 */
public interface AdEventListener extends IInterface {
    void sendEvent(AdEvent adEvent);
}
