package q1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingHost;

import app.billingapi.PurchasesQueryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

// Stand-in for the Play Billing library's BillingClientImpl (R8 name q1.d_2): the state that the inlined blocks of
// app.billing.BillingManager read and write, and the calls they make. Once q1.v_2 is connected, g holds the
// client side of the billing host (com.android.vending.billing.BillingHost.Proxy).
public final class d_2 {
	static final String TAG = "BillingClient";

	/** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
	public volatile int a;
	public final String b = "stand-in";
	public final Handler c;
	public final Updates d;
	public final Context e;
	public final Telemetry f;
	public volatile Object g;
	public v_2 h;
	public boolean i;
	public boolean k;
	public boolean l;
	public boolean m;
	public boolean n;
	public boolean o;
	public boolean p;
	public boolean s;
	public ExecutorService t;

	public d_2(Context context, p_2 listener) {
		this.a = 0;
		this.c = new Handler(Looper.getMainLooper());
		this.d = new Updates(listener);
		this.e = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.f = new Telemetry();
		this.t = Executors.newSingleThreadExecutor();
	}

	/** isReady */
	public final boolean a() {
		return a == 2 && g != null && h != null;
	}

	/** queryPurchasesAsync: the host's purchases of the type, delivered on c(). */
	public final void b(b_2 params, final PurchasesQueryListener listener) {
		if (!a()) {
			listener.onPurchasesQueried(w_2.j, new ArrayList());
			return;
		}
		final String type = params.a();
		final Handler handler = c();
		Future future = g(() -> {
			i_2 result;
			List purchases = new ArrayList();
			try {
				Bundle answer = host().purchases(e.getPackageName(), type);
				result = result(answer);
				ArrayList<String> json = answer.getStringArrayList("purchases");
				ArrayList<String> signatures = answer.getStringArrayList("signatures");
				for (int n = 0; result.b == 0 && json != null && n < json.size(); n++) {
					purchases.add(new Purchase(json.get(n), signatures.get(n)));
				}
			} catch (Exception ex) {
				com.google.android.gms.internal.play_billing.p_2.f(TAG, "queryPurchasesAsync failed", ex);
				result = w_2.j;
				purchases.clear();
			}
			final i_2 r = result;
			final List list = purchases;
			if (!Thread.currentThread().isInterrupted()) {
				handler.post(() -> listener.onPurchasesQueried(r, list));
			}
			return null;
		}, 30000L, () -> listener.onPurchasesQueried(w_2.k, new ArrayList()), handler);
		if (future == null) {
			listener.onPurchasesQueried(e(), new ArrayList());
		}
	}

	/** A handler on the caller's looper, else the main one. */
	public final Handler c() {
		Looper looper = Looper.myLooper();
		return looper == null ? c : new Handler(looper);
	}

	/** Reports a failed purchase flow to the purchases-updated listener, on the main thread. */
	public final void d(final i_2 result) {
		final z_2 holder = d.e;
		c.post(() -> {
			if (holder.a != null) {
				holder.a.c(result, null);
			}
		});
	}

	/** The result for a call that could not be run. */
	public final i_2 e() {
		return a == 0 || a == 3 ? w_2.j : w_2.a(6, "Internal error.");
	}

	/** Runs task on t; when it is not done after timeoutMs, cancels it and runs onTimeout on handler. Null without t. */
	public final Future g(Callable task, long timeoutMs, final Runnable onTimeout, Handler handler) {
		ExecutorService executor = t;
		if (executor == null) {
			return null;
		}
		final Future future;
		try {
			future = executor.submit(task);
		} catch (RejectedExecutionException ex) {
			com.google.android.gms.internal.play_billing.p_2.f(TAG, "Async task rejected", ex);
			return null;
		}
		if (onTimeout != null) {
			handler.postDelayed(() -> {
				if (!future.isDone() && !future.isCancelled()) {
					future.cancel(true);
					com.google.android.gms.internal.play_billing.p_2.e(TAG, "Async task timed out");
					onTimeout.run();
				}
			}, timeoutMs);
		}
		return future;
	}

	final BillingHost.Proxy host() throws RemoteException {
		Object service = g;
		if (service == null) {
			throw new RemoteException("Not connected to the billing service");
		}
		return (BillingHost.Proxy) service;
	}

	/** The result carried by a host answer. */
	static i_2 result(Bundle answer) {
		int code = com.google.android.gms.internal.play_billing.p_2.a(TAG, answer);
		return code == 0 ? w_2.i : w_2.a(code, com.google.android.gms.internal.play_billing.p_2.c(TAG, answer));
	}

	/** Holds the purchases-updated listener; V() drops it when the connection ends. */
	public static final class Updates {
		public final z_2 e;

		Updates(p_2 listener) {
			this.e = new z_2(listener);
		}

		public final void V() {
			e.a = null;
		}
	}

	/** The library's usage logging; nothing reads it. */
	public static final class Telemetry {
		public final void logEvent(Object event) {
		}

		public final void logApiCall(Object event) {
		}
	}
}
