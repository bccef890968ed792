/*
 * Abstract FrameLayout base whose no-argument constructor passes a null Context to FrameLayout.
 */
package app.ui;

import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
  protected BaseFrameLayout() {
    super(null);
  }
}
