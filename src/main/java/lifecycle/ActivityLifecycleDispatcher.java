/*
 * Forwards each activity lifecycle callback as a task posted to the callback host. Started,
 * resumed, paused, stopped and destroyed become ActivityEventTask numbers 0 to 4. Created and
 * save-state use ErrorLog tasks, and only save-state waits for a result before returning.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public final CallbackHost callbackHost;

    public ActivityLifecycleDispatcher(CallbackHost callbackHost) {
        this.callbackHost = callbackHost;
    }


    @Override
    public final void onActivityCreated(Activity activity, Bundle state) {

        // Carries the saved state Bundle, which the framework passes as null when the activity is
        // created fresh.
        ErrorLog task = new ErrorLog(this, state, activity);
        callbackHost.post(task);

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityEventTask task = new ActivityEventTask(this, activity,  4);
        callbackHost.post(task);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ActivityEventTask task = new ActivityEventTask(this, activity, 2);
        callbackHost.post(task);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ActivityEventTask task = new ActivityEventTask(this, activity, 1);
        callbackHost.post(task);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The posted task fills this holder, and it is read back below.
        ResultHolder results = new ResultHolder();
        ErrorLog task = new ErrorLog(this, activity, results);
        callbackHost.post(task);

        // Waits briefly for the state to save.
        Bundle saveState = results.await(50L);
        // If no Bundle comes back within the wait, outState keeps only what the framework and the
        // activity put in it.
        if (saveState != null) {
            outState.putAll(saveState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ActivityEventTask task = new ActivityEventTask(this, activity, 0);
        callbackHost.post(task);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ActivityEventTask task = new ActivityEventTask(this, activity, 3);
        callbackHost.post(task);
    }
}
