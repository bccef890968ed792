package app.ipc.stubs;

import android.os.IBinder;

// Stand-in for the Google Mobile Ads SDK's proxy to a native ad image; no call is made through it.
public final class NativeAdImageProxy extends BaseProxy implements NativeAdImageInterface {
	public NativeAdImageProxy(IBinder binder) {
		super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage", 0);
	}
}
