/*
 * Once the activity's context becomes available, prepares its AppCompat delegate: the view factory
 * is installed first, and then the delegate is created with whatever state was restored under the
 * appcompat key.
 */
package app.handlers;

import android.os.Bundle;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class ActivityStartupCallback implements OnContextAvailableListener {

  public final AppCompatActivity activity;


  public ActivityStartupCallback(AppCompatActivity activity) {
    this.activity = activity;
  }


  @Override
  public final void onContextAvailable(android.content.Context context) {
    AppCompatActivity baseActivity = activity;
    AppCompatDelegate delegate = baseActivity.getDelegate();
    delegate.installViewFactory();
    // Consuming the key hands that bundle over once, and it is null on a fresh start with nothing
    // restored.
    Bundle savedState = baseActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
    delegate.onCreate(savedState);
  }
}
