package q1;

import android.os.Bundle;
import android.os.RemoteException;

import app.billing.ProductDetailsCallback;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Stand-in for the Play Billing library's merged service calls (R8 name q1.t_2), run on the client's executor:
// 0 (sku, type) legacy buy intent, returns the host's Bundle; 1 (b_2, c_2) acknowledge; 3 (r_2, ProductDetailsCallback)
// product details; 4 (b_2, j_2) consume. Kinds 1, 3 and 4 answer their listener on the main thread.
public final class t_2 implements Callable {
	public final d_2 a;
	public final Object b;
	public final Object c;
	public final int d;

	public t_2(d_2 client, Object x, Object y, int kind) {
		this.a = client;
		this.b = x;
		this.c = y;
		this.d = kind;
	}

	@Override
	public final Object call() throws Exception {
		d_2 client = a;
		String packageName = client.e.getPackageName();
		switch (d) {
			case 0:
				return client.host().buyIntent(packageName, (String) b, (String) c, null);
			case 1: {
				final c_2 listener = (c_2) c;
				final i_2 result = tokenCall(false, ((b_2) b).b);
				post(() -> listener.j(result));
				return null;
			}
			case 3: {
				final ProductDetailsCallback listener = (ProductDetailsCallback) c;
				ArrayList<String> ids = new ArrayList<>();
				ArrayList<String> types = new ArrayList<>();
				for (Object item : ((r_2) b).productList) {
					ids.add(((q_2) item).a);
					types.add(((q_2) item).b);
				}
				final ArrayList list = new ArrayList();
				i_2 result;
				try {
					Bundle answer = client.host().productDetails(packageName, ids, types);
					result = d_2.result(answer);
					ArrayList<String> details = answer.getStringArrayList("details");
					for (int n = 0; result.b == 0 && details != null && n < details.size(); n++) {
						list.add(new n_2(details.get(n)));
					}
				} catch (RemoteException ex) {
					com.google.android.gms.internal.play_billing.p_2.f(d_2.TAG, "queryProductDetailsAsync failed", ex);
					result = w_2.j;
				} catch (JSONException ex) {
					com.google.android.gms.internal.play_billing.p_2.f(d_2.TAG, "Bad product details", ex);
					result = w_2.a(6, "Bad product details.");
					list.clear();
				}
				final i_2 r = result;
				post(() -> listener.a(r, list));
				return null;
			}
			default: {
				final j_2 listener = (j_2) c;
				final i_2 result = tokenCall(true, ((b_2) b).b);
				post(() -> listener.b(result));
				return null;
			}
		}
	}

	private i_2 tokenCall(boolean consume, String token) {
		try {
			String packageName = a.e.getPackageName();
			return d_2.result(consume ? a.host().consume(packageName, token) : a.host().acknowledge(packageName, token));
		} catch (RemoteException ex) {
			com.google.android.gms.internal.play_billing.p_2.f(d_2.TAG, consume ? "consume failed" : "acknowledge failed", ex);
			return w_2.j;
		}
	}

	/** Answers on the main thread, unless the call was cancelled (timed out or the connection ended). */
	private void post(Runnable answer) {
		if (!Thread.currentThread().isInterrupted()) {
			a.c.post(answer);
		}
	}
}
