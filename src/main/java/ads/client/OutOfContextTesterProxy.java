/*
 * Binder proxy for the remote IOutOfContextTester descriptor that adds no calls of its own beyond
 * those of BaseProxy.
 */
package ads.client;

import android.os.IBinder;

import app.ipc.stubs.BaseProxy;

public final class OutOfContextTesterProxy extends BaseProxy {
    public OutOfContextTesterProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTester", 0);
    }
}
