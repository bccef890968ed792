package c3;

import android.content.Context;
import android.os.RemoteException;

import ads.client.c2_2;

import app.ipc.stubs.b1_2;
import app.ipc.stubs.z_2;

// Stand-in for Google Mobile Ads' AdLoader.Builder. b keeps what the app sets: the loaded-ad
// listener (u), the native ad options (s) and the AdListener (b0); a builds the loader.
public final class d_2 {
	public final Context context;
	public final String adUnitId;
	public final Builder b = new Builder();

	public d_2(Context context, String adUnitId) {
		this.context = context;
		this.adUnitId = adUnitId;
	}

	public e_2 a() {
		return new e_2(context, adUnitId, b);
	}

	public static final class Builder {
		public b1_2 listener;
		public z_2 options;
		public c2_2 adListener;

		public void u(b1_2 listener) throws RemoteException {
			this.listener = listener;
		}

		public void s(z_2 options) throws RemoteException {
			this.options = options;
		}

		public void b0(c2_2 adListener) throws RemoteException {
			this.adListener = adListener;
		}
	}
}
