package app.ipc.stubs;

import android.os.IBinder;

// Stand-in for a Google Mobile Ads SDK binder proxy (see NativeAdsLoader and CallbackAdapter);
// the calls go through BaseProxy.
public final class ProviderProxy extends BaseProxy {
	public ProviderProxy(IBinder binder, String descriptor, int flags) {
		super(binder, descriptor, flags);
	}
}
