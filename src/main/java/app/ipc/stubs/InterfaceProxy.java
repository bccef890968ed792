/*
 * Concrete proxy that passes its binder, descriptor and flags unchanged to BaseProxy.
 */
package app.ipc.stubs;

import android.os.IBinder;

public final class InterfaceProxy extends BaseProxy {
  public InterfaceProxy(IBinder binder, String descriptor, int flags) {
    super(binder, descriptor, flags);
  }
}
