package app.ipc.stubs;

import android.os.IBinder;

public final class VersionedInterfaceProxy extends BaseProxy implements VersionedInterface {
  public VersionedInterfaceProxy(IBinder paramIBinder, String paramString, int paramInt) {
    super(paramIBinder, paramString, paramInt);
  }
}
