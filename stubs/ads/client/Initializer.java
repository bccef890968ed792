package ads.client;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.ipc.stubs.AdListenerSet;

import java.util.List;

// Stand-in for the Google Mobile Ads SDK's settings manager interface that InitializerStub serves.
public interface Initializer extends IInterface {
	List getAdapterStatuses();

	void initialize();

	void setAdapterCreator(AdListenerSet adListenerSet);

	void setAppContext(IObjectWrapper context);

	void setAppMuted(String value);

	void setCallback(InitializationListener listener);

	void setRequestConfiguration(AdSizeParcel adSizeParcel);
}
