package ads.client;

import android.os.RemoteException;

import adhost.AdHost;

import app.ipc.stubs.AdEventForwarder;

import c3.k_2;

// Stand-in for the Google Mobile Ads SDK's ad manager interface: one ad slot that loads from the
// ad host (adhost.AdHost) and reports to its listener. isReady is true while a load is in
// progress.
public final class AdHandle implements AdHost.Callback {
	public final String format;
	public AdHost.Callback listener;
	public volatile boolean loading;

	public AdHandle(String format, AdHost.Callback listener) {
		this.format = format;
		this.listener = listener;
	}

	public boolean isReady() throws RemoteException {
		return loading;
	}

	public void setVersionSpec(AdVersionSpec versionSpec) throws RemoteException {
	}

	public void setEventForwarder(AdEventForwarder forwarder) throws RemoteException {
		this.listener = forwarder;
	}

	public void loadRequest(Object request) throws RemoteException {
		load();
	}

	public void load() {
		loading = true;
		AdHost.load(format, this);
	}

	@Override
	public void onAdLoaded(AdHost.Ad ad) {
		loading = false;
		if (listener != null) {
			listener.onAdLoaded(ad);
		}
	}

	@Override
	public void onAdFailedToLoad(k_2 error) {
		loading = false;
		if (listener != null) {
			listener.onAdFailedToLoad(error);
		}
	}
}
