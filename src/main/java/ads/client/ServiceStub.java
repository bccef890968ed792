/*
 * Remote stub whose calls all do nothing: registering, status, tag, setting a native ad and
 * unregistering are accepted and ignored. getNativeAd is the only method that returns a value, and
 * that value is always null. The descriptor goes to AbstractRemoteStub unchanged.
 */
package ads.client;

import app.ipc.stubs.AbstractRemoteStub;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class ServiceStub extends AbstractRemoteStub {
    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void registerCallback(IObjectWrapper callback) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void onStatus(IObjectWrapper callback, int status) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void onTagged(IObjectWrapper callback, String str) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final IObjectWrapper getNativeAd(String str) {
        // Returns null for every key, so callers must handle the case where no native ad is
        // present.
        return null;
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void setNativeAd(IObjectWrapper adInfo) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void unregisterCallback(IObjectWrapper callback) {
    }

    public ServiceStub(String descriptor) {
        super(descriptor);
    }
}
