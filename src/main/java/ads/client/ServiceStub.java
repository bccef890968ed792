package ads.client;

import app.ipc.stubs.AbstractRemoteStub;
import remote.AdInfo;
import remote.CallbackStub;

/**
 * Every callback and setter is a no-op, so registrations and stored ads are never kept.
 */
public final class ServiceStub extends AbstractRemoteStub {
    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void registerCallback(CallbackStub callback) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void onStatus(CallbackStub callback, int status) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void onTagged(CallbackStub callback, String str) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final AdInfo getNativeAd(String str) {
        // This always returns null for any name, so callers must handle a missing ad.
        return null;
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void setNativeAd(AdInfo adInfo) {
    }

    @Override // app.ipc.stubs.AbstractRemoteStub
    public final void unregisterCallback(CallbackStub callback) {
    }

    public ServiceStub(String str) {
        super(str);
    }
}
