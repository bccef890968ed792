/*
 * Binder interface with a single callback that receives a list.
 */
package app.ipc.stubs;

import android.os.IInterface;

import java.util.List;

public interface ListCallback extends IInterface {
  void onListReceived(List list);
}
