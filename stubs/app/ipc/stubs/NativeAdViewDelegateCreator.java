package app.ipc.stubs;

import android.os.IInterface;

// Stand-in for the Google Mobile Ads SDK's marker for the native ad view delegate creator interface; it declares no methods.
public interface NativeAdViewDelegateCreator extends IInterface {
}
