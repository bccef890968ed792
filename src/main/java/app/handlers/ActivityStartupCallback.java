package app.handlers;

import a.b_2;

public final class ActivityStartupCallback implements b_2 {

  public final BaseActivity activity;


  public ActivityStartupCallback(BaseActivity activity) {
    this.activity = activity;
  }


  /**
   * The delegate is prepared before the saved-state key is read, and onCreate runs last.
   */
  @Override
  public final void a() {
    BaseActivity baseActivity = activity;
    ActivityDelegate delegate = baseActivity.getDelegate();
    delegate.prepare();
    baseActivity.savedStateController.b.a("androidx:appcompat");
    delegate.onCreate();
  }
}
