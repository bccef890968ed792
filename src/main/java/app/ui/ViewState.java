/*
 * Plain mutable record of one view's display and loading settings plus a ViewListener, with no
 * behaviour of its own.
 */
package app.ui;

import app.widget.ViewListener;

public final class ViewState {
  public boolean isSelected;
  public int pageIndex;
  public boolean isSearching;
  public int itemCount;
  public ViewListener listener;
  public boolean isLoading;
  public boolean showHidden;
  public int viewMode;
  public int sortMode;
}
