package common;

import com.google.android.gms.internal.play_billing.i2_2;

import app.billing.ProductDetailsCallback;

import q1.c_2;
import q1.d_2;
import q1.w_2;

import java.util.ArrayList;

// Stand-in for the Play Billing library's merged timeout runnables (used as common.MenuUpdateTask): 14 answers an
// acknowledge listener, 17 a product details listener, with SERVICE_TIMEOUT.
public final class MenuUpdateTask implements Runnable {
	public final d_2 client;
	public final Object listener;
	public final int kind;

	public MenuUpdateTask(d_2 client, Object listener, int kind) {
		this.client = client;
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 14:
				client.f.logEvent(i2_2.l0(24, 3, w_2.k));
				((c_2) listener).j(w_2.k);
				break;
			case 17:
				client.f.logEvent(i2_2.l0(24, 7, w_2.k));
				((ProductDetailsCallback) listener).a(w_2.k, new ArrayList());
				break;
		}
	}
}
