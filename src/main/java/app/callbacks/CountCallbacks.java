/*
 * Ignores kind and the purchase list and only writes an info log line joining
 * BillingBaseActivity's tag with result.b and result.c.
 */
package app.callbacks;

import com.google.android.gms.internal.play_billing.i2_2;

import app.billing.BillingBaseActivity;

import q1.i_2;
import q1.p_2;

import java.util.List;

/**
 * Purchases-updated listener. Kind 12 (BillingBaseActivity, which starts no purchase) only logs.
 */
public final class CountCallbacks implements p_2 {
	public final int kind;

	public CountCallbacks(int kind) {
		this.kind = kind;
	}

	@Override
	public final void c(i_2 result, List purchases) {
		i2_2.r(BillingBaseActivity.TAG + "onPurchasesUpdated: " + result.b + ", " + result.c);
	}
}
