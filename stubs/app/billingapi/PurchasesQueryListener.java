package app.billingapi;

import java.util.List;

import q1.i_2;

// Stand-in for the Play Billing library's PurchasesResponseListener (used as app.billingapi.PurchasesQueryListener).
public interface PurchasesQueryListener {
	void onPurchasesQueried(i_2 result, List purchases);
}
