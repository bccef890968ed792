package app.ipc.stubs;

import android.os.IBinder;

// Stand-in for the Google Mobile Ads SDK's binder-to-interface resolver.
public interface BinderResolver {
	Object asInterface(IBinder binder);
}
