package app.ipc.stubs;

import android.os.IInterface;

// Stand-in for the Google Mobile Ads SDK's marker for an adapter creator (IAdapterCreator); it declares no methods.
public interface AdapterCreator extends IInterface {
}
