/*
 * Runs the app-open ad flow and decides, each time the app returns to the foreground, whether to
 * show an ad. onCreate registers this object for per-activity callbacks and for process lifecycle
 * events, starts MobileAds, and builds the settings object and the manager. The manager holds the
 * ad, the open count and the showing flag. The activity callbacks keep currentActivity and the
 * enabled flag current, and onStart reads them to either count the open, load an ad or show one.
 * All of these callbacks use appSettings and appOpenAdManager, which are assigned at the end of
 * onCreate.
 */
package dev.soldavo.android.filemanager.ads;

import app.ads.AppOpenAdManager;
import app.ads.AppOpenShowCallback;
import app.ads.ShowCompleteListener;
import openads.InitializationListener;

import stubs.AdCallbackStub;
import a4.f_2;
import app.ipc.stubs.BaseProxy;
import app.ipc.stubs.LogUtil;
import app.ipc.stubs.ParcelHelper;

import app.signing.GoogleSignatureVerifier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.play_billing.i2_2;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public class AdsApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver
{
    public static final int startMode = 0;

    /**
     * This is the last activity started while no ad was showing, and onStart shows the ad over it.
     */
    public Activity currentActivity;
    public AppOpenAdManager appOpenAdManager;
    /**
     * Passed to the manager; its isActive() result becomes the manager's enabled flag.
     */
    public GoogleSignatureVerifier appSettings;
    /**
     * When false, the next foreground start is skipped once and the flag goes back to true.
     */
    public boolean skipShowAds = true;

    @Override
    public void onCreate()
    {
        super.onCreate();
        i2_2.r("AdsApplication: onCreate");

        registerActivityLifecycleCallbacks(this);
        Context context = getApplicationContext();

        try
        {
            // A failure here is only logged, so the app keeps starting and the rest of onCreate
            // still runs.
            MobileAds.a(context, new InitializationListener());
        }
        catch (Exception e)
        {
            i2_2.w("AdsApplication: onCreate: onCreate: MobileAds.initialize failed: " + e);
        }

        // With this observer, onStart below runs when the whole process comes to the foreground,
        // not once for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        this.appSettings = new GoogleSignatureVerifier(this, 6, 0);
        this.appOpenAdManager = new AppOpenAdManager(this.appSettings);
    }

    @Override public void onResume(LifecycleOwner owner) {}
    @Override public final void onPause(LifecycleOwner owner) {}
    @Override public void onCreate(LifecycleOwner owner) {}

    @Override public final void onDestroy(LifecycleOwner owner) {}

    @Override public void onStop(LifecycleOwner owner) {}

    @Override
    public final void onStart(LifecycleOwner owner)
    {
        // The enabled state is read again on every foreground start, so a settings change applies
        // on the next return to the app.
        appOpenAdManager.isEnabled = appSettings.isActive();
        // A false flag uses up this start: it is reset to true, and nothing is counted, loaded or
        // shown.
        if (!this.skipShowAds)
        {
            this.skipShowAds = true;
            return;
        }

        AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
        // Below API 24 the condition does not call the multi-window and picture-in-picture
        // methods, which only exist from that level.
        Activity activity = this.currentActivity;
        ShowCompleteListener adCallbackHolder = new ShowCompleteListener(11);

        // No ad while the app shares the screen with another window.
        if (appOpenAdManager.isEnabled && (Build.VERSION.SDK_INT < 24 || !activity.isInMultiWindowMode() && !activity.isInPictureInPictureMode()))
        {
            int count = appOpenAdManager.openAppCount;
            String logPrefix = AppOpenAdManager.TAG;
            // The first app opens only count up; the ad is shown from the third one on.
            if (count < 3)
            {
                i2_2.r(logPrefix + "showAdIfAvailable: count=" + appOpenAdManager.openAppCount);
                // For example, with a count of 2 this start raises it to 3 and stores "3" under
                // open_app_count_for_open_ads, so the next start reaches the show branches.
                int newCount = ++appOpenAdManager.openAppCount;
                GoogleSignatureVerifier settings = appOpenAdManager.remoteConfig;
                settings.putString("open_app_count_for_open_ads", Integer.toString(newCount));
            }
            else if (appOpenAdManager.isShowingAd)
            {
                i2_2.r(logPrefix + "showAdIfAvailable: The app open ad is already showing.");
            }
            else if (!appOpenAdManager.isAdAvailable(activity))
            {
                i2_2.r(logPrefix + "showAdIfAvailable: The app open ad is not ready yet.");
                i2_2.r("AdsApplication: onShowAdComplete");
                // Nothing shows on this start; the load prepares an ad for a later one.
                appOpenAdManager.loadAd(activity);
            }
            else
            {
                f_2 adHandle = appOpenAdManager.ad;
                // The callback is attached before the show request so the ad's events can reach
                // it.
                AppOpenShowCallback showCallback = new AppOpenShowCallback(appOpenAdManager, adCallbackHolder, activity);
                adHandle.callbackStub.contentCallback = showCallback;
                // It is set before the remote call so that onActivityStarted stops replacing
                // currentActivity while the ad is up.
                appOpenAdManager.isShowingAd = true;
                try
                {
                    // Shows the ad over the current activity.
                    BaseProxy proxy = adHandle.proxy;
                    IObjectWrapper activityStub = ObjectWrapper.wrap(activity);
                    AdCallbackStub callbackStub = adHandle.callbackStub;
                    Parcel parcel = proxy.obtainParcel();
                    ParcelHelper.writeBinder(parcel, activityStub);
                    ParcelHelper.writeBinder(parcel, callbackStub);
                    // Transaction code 4 carries the wrapped activity and then the callback stub,
                    // in that order.
                    proxy.transact(parcel, 4);
                }
                catch (RemoteException e)
                {
                    // No ad shows and no callback follows, so isShowingAd is cleared here.
                    LogUtil.logError(e);
                    appOpenAdManager.isShowingAd = false;
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // This keeps the enabled flag current each time an activity is created, not only on
        // foreground starts.
        appOpenAdManager.isEnabled = this.appSettings.isActive();
    }

    @Override public final void onActivityStarted(Activity activity)
    {
        // While an ad is showing, activity starts leave currentActivity alone, so it keeps
        // pointing at the activity the ad was shown over.
        if (!this.appOpenAdManager.isShowingAd)
        {
            this.currentActivity = activity;
        }
    }

    @Override public final void onActivityResumed(Activity activity) {}

    @Override public final void onActivityPaused(Activity activity) {}

    @Override public final void onActivityStopped(Activity activity) {}

    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override public final void onActivityDestroyed(Activity activity) {}
}
