package q1;

import android.os.Bundle;

import java.util.concurrent.Callable;

// Stand-in for the Play Billing library's buy-intent call (R8 name q1.s_2), run on the client's executor: returns the
// billing host's answer Bundle (RESPONSE_CODE, DEBUG_MESSAGE, and BUY_INTENT only when the host takes the purchase).
public final class s_2 implements Callable {
	public final d_2 a;
	public final int b;
	public final String c;
	public final String d;
	public final h_2 e;
	public final Bundle f;

	public s_2(d_2 client, int event, String sku, String type, h_2 params, Bundle extras) {
		this.a = client;
		this.b = event;
		this.c = sku;
		this.d = type;
		this.e = params;
		this.f = extras;
	}

	@Override
	public final Object call() throws Exception {
		return a.host().buyIntent(a.e.getPackageName(), c, d, f);
	}
}
