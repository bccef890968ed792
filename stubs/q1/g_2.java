package q1;

import i.a0_2;

// Stand-in for the Play Billing library's BillingFlowParams.ProductDetailsParams (R8 name q1.g_2).
public final class g_2 {
	public final n_2 a;
	public final String b;

	public g_2(a0_2 builder) {
		this.a = (n_2) builder.d;
		this.b = (String) builder.e;
	}
}
