/*
 * Client-side proxy for the native ad view delegate creator, binding the given binder to that
 * interface's fixed descriptor with flags 0.
 */
package app.ipc.stubs;

import android.os.IBinder;

public final class NativeAdViewDelegateCreatorProxy extends BaseProxy implements NativeAdViewDelegateCreator {
    public NativeAdViewDelegateCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator", 0);
    }
}
