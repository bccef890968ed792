/*
 * Result callback that forwards an ad request result to a remote target: it takes the result from
 * the holder, writes it into a parcel obtained from the target and sends it through transactVoid
 * as code 3.
 */
package app.ipc.stubs;

import ads.client.AdRequestResult;
import android.os.Parcel;
import android.os.RemoteException;
import callback.ResultCallback;
import result.ResultHolder;

public final class CallbackAdapter implements ResultCallback {
  public final int mode;
  public final ProxyTarget target;
  
  public CallbackAdapter(ProxyTarget target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void runWith(ResultHolder resultHolder) {
    try {
      Parcel parcel;
      AdRequestResult adRequestResult;
      // Both branches do the same work, so mode does not change what is sent.
      switch (this.mode) {
        case 0:
          adRequestResult = resultHolder.getResult();
          parcel = this.target.obtainParcel();
          ParcelHelper.writeParcelable(parcel, adRequestResult);
          this.target.transactVoid(parcel, 3);
          break;
        default:
          adRequestResult = resultHolder.getResult();
          parcel = this.target.obtainParcel();
          ParcelHelper.writeParcelable(parcel, adRequestResult);
          this.target.transactVoid(parcel, 3);
          break;
      }
    } catch (RemoteException e) {
      // A failed remote call is logged and swallowed, so runWith never passes RemoteException on
      // to its caller.
      LogUtil.log("", e);
    } 
  }
}
