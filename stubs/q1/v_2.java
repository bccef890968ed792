package q1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.BillingHost;

// Stand-in for the Play Billing library's service connection (R8 name q1.v_2): on connect it runs the billing host's
// setup, marks the client connected with every feature on, and tells the setup listener on the main thread, unless
// endConnection came first (b).
public final class v_2 implements ServiceConnection {
	public final Object a = new Object();
	public boolean b;
	public e_2 c;
	public final d_2 d;

	public v_2(d_2 client, e_2 listener) {
		this.d = client;
		this.c = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (a) {
			if (b) {
				return;
			}
		}
		BillingHost.Proxy host = new BillingHost.Proxy(service);
		i_2 result;
		try {
			int code = host.setup(d.e.getPackageName());
			result = code == 0 ? w_2.i : w_2.a(code, "Billing setup failed.");
		} catch (RemoteException ex) {
			com.google.android.gms.internal.play_billing.p_2.f(d_2.TAG, "Billing setup failed", ex);
			result = w_2.j;
		}
		if (result.b == 0) {
			d.g = host;
			d.i = d.k = d.l = d.m = d.n = d.o = d.p = d.s = true;
			d.a = 2;
		} else {
			d.g = null;
			d.a = 0;
		}
		final i_2 r = result;
		synchronized (a) {
			final e_2 listener = c;
			if (!b && listener != null) {
				d.c.post(() -> listener.c(r));
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		d.g = null;
		d.a = 0;
	}
}
