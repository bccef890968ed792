package app.ipc.stubs;

import android.os.IInterface;

// Stand-in for the Google Mobile Ads SDK's marker for the ad measurement manager interface; it declares no methods.
public interface MeasurementManagerInterface extends IInterface {
}
