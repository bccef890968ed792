package app.ipc.stubs;

import android.os.IInterface;

// Stand-in for the Google Mobile Ads SDK's marker for a versioned binder interface; it declares no methods.
public interface VersionedInterface extends IInterface {
}
