package com.google.android.gms.ads;

import android.content.Context;
import android.os.IBinder;

import ads.client.InitializationListener;
import ads.client.InitializerStub;

import java.util.List;

// Stand-in for Google Mobile Ads' MobileAds. a (initialize) hands on to the SDK's own settings
// manager stub, which completes on the main thread with the adapter status list; the app's
// listener is called with it.
public final class MobileAds {
	public static void a(Context context, final openads.InitializationListener listener) {
		InitializerStub initializer = new InitializerStub("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
		initializer.setCallback(new InitializationListener() {
			@Override
			public void onListReceived(List statuses) {
				listener.onInitializationComplete(statuses);
			}

			@Override
			public IBinder asBinder() {
				return null;
			}
		});
		initializer.initialize();
	}
}
