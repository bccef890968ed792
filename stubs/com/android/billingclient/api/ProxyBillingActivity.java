package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for the Play Billing library's ProxyBillingActivity, started with the extra BUY_INTENT only when the billing
// host answers a buy intent with OK (the host here never does). It takes no payment and finishes at once.
public class ProxyBillingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
