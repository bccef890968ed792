/*
 * Singleton that turns a raw IBinder into the measurement manager interface, reusing an in-process
 * implementation when one exists and otherwise wrapping the binder in a proxy.
 */
package app.ipc.stubs;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderInterfaceResolver implements BinderResolver, ServiceConnector {
  public static final BinderInterfaceResolver INSTANCE = new BinderInterfaceResolver();

  @Override
  public Object asInterface(IBinder binder) {
    MeasurementManagerInterface measurementManagerInterface;
    int i = VersionHolder.VERSION;
    // A null binder yields null rather than a proxy.
    if (binder == null) {
      measurementManagerInterface = null;
    } else {
      IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
      // queryLocalInterface returns the object itself when caller and service share a process, so
      // no proxy is needed; a remote binder gets a MeasurementManagerProxy with flags 0.
      if (iInterface instanceof MeasurementManagerInterface) {
        measurementManagerInterface = (MeasurementManagerInterface)iInterface;
      } else {
        measurementManagerInterface = new MeasurementManagerProxy(binder, "com.google.android.gms.ads.measurement.IMeasurementManager", 0);
      } 
    } 
    return measurementManagerInterface;
  }

  @Override
  public void onError(String message, Exception e) {
  }
}
