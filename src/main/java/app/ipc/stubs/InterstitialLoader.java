/*
 * Creates and loads one interstitial ad: loadInterstitial builds a request config, asks the SDK's
 * factory holder for an ad handle, attaches an event forwarder that reports to the load callback,
 * then starts loading a request built from the context and size. The handle is kept in
 * interstitialAd, and remote failures are logged and end the call.
 */
package app.ipc.stubs;

import ads.client.AdBuilder;
import ads.client.AdFactoryHolder;
import ads.client.AdHandle;
import ads.client.AdInitializer;
import ads.client.AdRequestConfig;
import ads.client.AdSizeSpec;
import ads.client.AdVersionSpec;
import ads.client.AdsSdkEntry;
import android.content.Context;
import android.os.RemoteException;
import app.ads.AppOpenLoadCallback;

public final class InterstitialLoader {

  public final AdInitializer initializer;
  public final AdListenerSet callbacks;
  public final Context context;
  public final AppOpenLoadCallback eventSink;
  public final String adUnitId;
  public final AdSizeSpec adSize;
  public final int adVersion;
  public AdHandle interstitialAd;

  public InterstitialLoader(Context context, String adUnitId, AdSizeSpec adSize, AppOpenLoadCallback loadCallback) {
    this.callbacks = new AdListenerSet();
    this.context = context;
    this.adUnitId = adUnitId;
    this.adSize = adSize;
    // Fixed at 3, the value the version check in loadInterstitial treats as needing no extra
    // version spec.
    this.adVersion = 3;
    this.eventSink = loadCallback;
    this.initializer = AdInitializer.INSTANCE;
  }

  public final void loadInterstitial() {
    try {
      AdRequestConfig adRequestConfig = new AdRequestConfig("interstitial_mb", 0, 0, false, 0, 0, null, false, false, false, false, true, false, false, false);
      AdFactoryHolder adLoader = AdsSdkEntry.instance.adFactoryHolder;
      AdHandle createdAd = (AdHandle) new AdBuilder(adLoader, this.context, adRequestConfig, this.adUnitId, this.callbacks).build(this.context, false);
      this.interstitialAd = createdAd;
      // A null handle is still stored in interstitialAd before returning, so callers see null
      // after a failed build.
      if (createdAd == null)
        return; 
      if (this.adVersion != 3)
        createdAd.setVersionSpec(new AdVersionSpec(this.adVersion)); 
      AdHandle adHandle = this.interstitialAd;
      // The forwarder is attached before loadRequest so events raised while loading reach
      // eventSink tagged with this ad unit id.
      AdEventForwarder adEventForwarder = new AdEventForwarder(this.eventSink, this.adUnitId);
      adHandle.setEventForwarder(adEventForwarder);
      Context context = this.context;
      AdSizeSpec adSizeSpec = this.adSize;
      this.interstitialAd.loadRequest(AdInitializer.buildRequest(context, adSizeSpec));
      return;
    } catch (RemoteException remoteException) {
      LogUtil.logError(remoteException);
      return;
    } 
  }
}
