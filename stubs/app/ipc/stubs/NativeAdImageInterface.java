package app.ipc.stubs;

import android.os.IInterface;

// Stand-in for the Google Mobile Ads SDK's marker for the native ad image interface (INativeAdImage); it declares no methods.
public interface NativeAdImageInterface extends IInterface {
}
