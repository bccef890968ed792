package q1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Play Billing library's ProductDetails (R8 name q1.n_2), read from the JSON that the billing host
// (com.android.vending.billing.BillingHost) answers for one product.
public final class n_2 {
	public final String a;
	public final JSONObject b;
	public final String c;
	public final String d;
	public final String g;
	public final String h;
	public final List<m_2> i;
	private final Offer offer;

	public n_2(String json) throws JSONException {
		this.a = json;
		this.b = new JSONObject(json);
		this.c = b.optString("productId");
		this.d = b.optString("type");
		this.g = b.optString("detailsToken");
		this.h = b.optString("docId", null);
		JSONObject one = b.optJSONObject("oneTimeOffer");
		this.offer = one == null ? null : new Offer(one.optString("offerToken"), one.optString("price", null));
		JSONArray subs = b.optJSONArray("subscriptionOffers");
		if (subs == null) {
			this.i = null;
		} else {
			this.i = new ArrayList<>();
			for (int n = 0; n < subs.length(); n++) {
				i.add(new m_2(subs.getJSONObject(n).optString("offerToken")));
			}
		}
	}

	/** The one-time purchase offer, or null for a subscription. */
	public final Offer a() {
		return offer;
	}

	public static final class Offer {
		public final String b;
		public final String price;

		public Offer(String offerToken, String price) {
			this.b = offerToken;
			this.price = price;
		}
	}
}
