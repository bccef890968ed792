package com.android.vending.billing;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the Play Store's billing service: the IBinder that bindService hands to q1.v_2, and (Proxy) the
// client side that q1.d_2, q1.t_2 and q1.s_2 call it through. Every call is one transaction carrying a Bundle each
// way. Setup is OK; product details are computed from the requested ids and types (id, type, a token, no price);
// there are no purchases unless a test adds one with addPurchase; a buy intent answers RESPONSE_CODE 3 (nothing is
// paid); consume and acknowledge are OK only for a token that a test added, else 8.
public final class BillingHost extends Binder {
	/** For the host registration: the service component and the intent filter that BillingManager resolves. */
	public static final String PACKAGE = "com.android.vending";
	public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String SERVICE = BillingHost.class.getName();

	public static final String DESCRIPTOR = "com.android.vending.billing.BillingHost";

	static final int SETUP = IBinder.FIRST_CALL_TRANSACTION;
	static final int PRODUCT_DETAILS = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int CONSUME = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int ACKNOWLEDGE = IBinder.FIRST_CALL_TRANSACTION + 5;

	static final int OK = 0;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ITEM_NOT_OWNED = 8;

	/** Purchases that a test added, by purchase token. */
	private final Map<String, Owned> owned = new LinkedHashMap<>();

	public static ComponentName component() {
		return new ComponentName(PACKAGE, SERVICE);
	}

	/** The bind intent as BillingManager sends it (action, package, component); extras play no part in matching. */
	public static Intent bindIntent() {
		return new Intent(ACTION).setPackage(PACKAGE).setComponent(component());
	}

	public static IntentFilter intentFilter() {
		return new IntentFilter(ACTION);
	}

	/**
	 * The one way a purchase enters the host: a test's own call. type is "inapp" or "subs"; the purchase must carry a
	 * purchaseToken.
	 */
	public synchronized void addPurchase(String type, Purchase purchase) {
		String token = purchase.c.optString("purchaseToken");
		if (token.isEmpty()) {
			throw new IllegalArgumentException("purchaseToken is required");
		}
		owned.put(token, new Owned(type, purchase.c, purchase.signature));
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code < SETUP || code > ACKNOWLEDGE) {
			return super.onTransact(code, data, reply, flags);
		}
		if (!DESCRIPTOR.equals(data.readString())) {
			return false;
		}
		Bundle args = data.readBundle(BillingHost.class.getClassLoader());
		Bundle answer;
		try {
			answer = answer(code, args == null ? new Bundle() : args);
		} catch (JSONException e) {
			answer = result(6, "Bad product data: " + e.getMessage());
		}
		if (reply != null) {
			reply.writeBundle(answer);
		}
		return true;
	}

	private synchronized Bundle answer(int code, Bundle args) throws JSONException {
		switch (code) {
			case SETUP:
				return result(OK, "");
			case PRODUCT_DETAILS: {
				String packageName = args.getString("packageName", "");
				ArrayList<String> ids = args.getStringArrayList("ids");
				ArrayList<String> types = args.getStringArrayList("types");
				ArrayList<String> details = new ArrayList<>();
				for (int i = 0; ids != null && i < ids.size(); i++) {
					details.add(productDetails(packageName, ids.get(i), types.get(i)).toString());
				}
				Bundle answer = result(OK, "");
				answer.putStringArrayList("details", details);
				return answer;
			}
			case PURCHASES: {
				String type = args.getString("type");
				ArrayList<String> purchases = new ArrayList<>();
				ArrayList<String> signatures = new ArrayList<>();
				for (Owned p : owned.values()) {
					if (p.type.equals(type)) {
						purchases.add(p.json.toString());
						signatures.add(p.signature);
					}
				}
				Bundle answer = result(OK, "");
				answer.putStringArrayList("purchases", purchases);
				answer.putStringArrayList("signatures", signatures);
				return answer;
			}
			case BUY_INTENT:
				return result(BILLING_UNAVAILABLE, "This host takes no payment; nothing was bought.");
			case CONSUME: {
				Owned p = owned.remove(args.getString("token", ""));
				return p != null ? result(OK, "") : result(ITEM_NOT_OWNED, "No purchase with this token.");
			}
			default: {
				Owned p = owned.get(args.getString("token", ""));
				if (p == null) {
					return result(ITEM_NOT_OWNED, "No purchase with this token.");
				}
				p.json.put("acknowledged", true);
				return result(OK, "");
			}
		}
	}

	/** The details of one product, from its id and type alone: a details token and an offer token, no price. */
	private static JSONObject productDetails(String packageName, String id, String type) throws JSONException {
		JSONObject offer = new JSONObject().put("offerToken", "offer:" + type + ":" + id);
		JSONObject product = new JSONObject()
				.put("productId", id)
				.put("type", type)
				.put("packageName", packageName)
				.put("detailsToken", "details:" + type + ":" + id);
		if ("subs".equals(type)) {
			product.put("subscriptionOffers", new JSONArray().put(offer));
		} else {
			product.put("oneTimeOffer", offer);
		}
		return product;
	}

	private static Bundle result(int code, String message) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		b.putString("DEBUG_MESSAGE", message);
		return b;
	}

	private static final class Owned {
		final String type;
		final JSONObject json;
		final String signature;

		Owned(String type, JSONObject json, String signature) {
			this.type = type;
			try {
				this.json = new JSONObject(json.toString());
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			this.signature = signature;
		}
	}

	/** The client side: each call is one transaction on the bound IBinder. */
	public static final class Proxy {
		private final IBinder remote;

		public Proxy(IBinder remote) {
			this.remote = remote;
		}

		public int setup(String packageName) throws RemoteException {
			Bundle args = new Bundle();
			args.putString("packageName", packageName);
			return call(SETUP, args).getInt("RESPONSE_CODE", 6);
		}

		public Bundle productDetails(String packageName, ArrayList<String> ids, ArrayList<String> types) throws RemoteException {
			Bundle args = new Bundle();
			args.putString("packageName", packageName);
			args.putStringArrayList("ids", ids);
			args.putStringArrayList("types", types);
			return call(PRODUCT_DETAILS, args);
		}

		public Bundle purchases(String packageName, String type) throws RemoteException {
			Bundle args = new Bundle();
			args.putString("packageName", packageName);
			args.putString("type", type);
			return call(PURCHASES, args);
		}

		public Bundle buyIntent(String packageName, String sku, String type, Bundle extras) throws RemoteException {
			Bundle args = new Bundle();
			args.putString("packageName", packageName);
			args.putString("sku", sku);
			args.putString("type", type);
			args.putBundle("extras", extras);
			return call(BUY_INTENT, args);
		}

		public Bundle consume(String packageName, String token) throws RemoteException {
			return tokenCall(CONSUME, packageName, token);
		}

		public Bundle acknowledge(String packageName, String token) throws RemoteException {
			return tokenCall(ACKNOWLEDGE, packageName, token);
		}

		private Bundle tokenCall(int code, String packageName, String token) throws RemoteException {
			Bundle args = new Bundle();
			args.putString("packageName", packageName);
			args.putString("token", token);
			return call(code, args);
		}

		private Bundle call(int code, Bundle args) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeString(DESCRIPTOR);
				data.writeBundle(args);
				if (!remote.transact(code, data, reply, 0)) {
					throw new RemoteException("The billing service did not answer transaction " + code);
				}
				Bundle answer = reply.readBundle(BillingHost.class.getClassLoader());
				if (answer == null) {
					throw new RemoteException("The billing service gave an empty answer");
				}
				return answer;
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
