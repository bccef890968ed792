/*
 * Concrete proxy for the versioned interface that passes its binder, descriptor and flags
 * unchanged to BaseProxy.
 */
package app.ipc.stubs;

import android.os.IBinder;

public final class VersionedInterfaceProxy extends BaseProxy implements VersionedInterface {
  public VersionedInterfaceProxy(IBinder binder, String descriptor, int flags) {
    super(binder, descriptor, flags);
  }
}
