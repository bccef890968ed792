package ads.client;

import android.os.IInterface;

// Stand-in for the Google Mobile Ads SDK's marker for the paid-event listener interface; it
// declares no methods.
public interface PaidEventListener extends IInterface {
}
