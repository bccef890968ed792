/*
 * Supplies saved-state bundles in one of two roles fixed by the constructor. Kind 0 wraps an
 * AppCompat activity and saves an empty bundle, while kind 1 registers itself with a registry and
 * saves its class names as a string list under classes_to_restore.
 */
package app.handlers;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.i2_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateRestorer implements SavedStateRegistry.SavedStateProvider {

  public final int kind;

  public final Object classes;


  public SavedStateRestorer(AppCompatActivity host) {
    kind = 0;
    classes = host;
  }


  @Override
  public final Bundle saveState() {
    int i = kind;
    Object classes= this.classes;
    switch (i) {
        case 0:
        {
          Bundle bundle = new Bundle();
          // The delegate adds nothing of its own to the saved state
          ((AppCompatActivity)classes).getDelegate();
          return bundle;
        }
        default:
        {
          Bundle bundle = new Bundle();
          ArrayList classesToRestore = new ArrayList((Set) classes);
          bundle.putStringArrayList("classes_to_restore", classesToRestore);
          return bundle;
        }
    }
  }


  /**
   * Registration happens inside the constructor, so the registry can ask for this state from then
   * on, and the LinkedHashSet keeps the names unique and in insertion order.
   */
  public SavedStateRestorer(SavedStateRegistry registry) {
    kind = 1;
    i2_2.k(registry, "registry");
    classes = new LinkedHashSet();
    registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
  }

}
