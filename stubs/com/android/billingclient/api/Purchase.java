package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the Play Billing library's Purchase: the purchase JSON (productId or productIds, purchaseToken,
// purchaseTime, purchaseState, acknowledged, autoRenewing) and its signature. Only a test creates one and gives it to
// the billing host (com.android.vending.billing.BillingHost.addPurchase); the host never makes one up.
public final class Purchase {
	public final String json;
	public final String signature;
	public final JSONObject c;

	public Purchase(String json, String signature) throws JSONException {
		this.json = json;
		this.signature = signature;
		this.c = new JSONObject(json);
	}

	/** The purchase state: PURCHASED (1), PENDING (2), else UNSPECIFIED_STATE. */
	public final int a() {
		int state = c.optInt("purchaseState");
		return state == PurchaseState.PURCHASED || state == PurchaseState.PENDING ? state : PurchaseState.UNSPECIFIED_STATE;
	}

	public interface PurchaseState {
		int UNSPECIFIED_STATE = 0;
		int PURCHASED = 1;
		int PENDING = 2;
	}
}
