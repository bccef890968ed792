/*
 * Builds a list of product entries chosen by an integer code. Codes 1 to 3 add fixed product id
 * strings. Codes 4 to 6 turn each id from one of BillingManager's static lists into a built entry
 * tagged "inapp" or "subs". Any other code adds two fixed strings. The constructor that takes a
 * builder instead checks that two required builder fields are set, then adds one wrapped entry.
 */
package app.ads;

import i.a0_2;

import java.util.ArrayList;

import app.billing.BillingManager;

import q1.g_2;
import q1.q_2;

public final class ProductIdList extends ArrayList {
    public ProductIdList() {
    }
    public ProductIdList(int id) {
        switch (id) {
            case 1:
                add("pid_donate_5_usd");
                add("pid_donate_10_usd");
                add("pid_donate_25_usd");
                add("pid_donate_100_usd");
                break;
            case 2:
                add("pid_donate_2_usd_monthly");
                add("pid_donate_5_usd_monthly");
                add("pid_donate_10_usd_monthly");
                break;
            case 3:
                add("pid_feature_01");
                break;
            case 4:
                // Each iteration takes a fresh builder, so field values do not carry over from one
                // product to the next.
                for (Object productId : BillingManager.donateInAppSkus) {
                    a0_2 builder = q_2.a();
                    builder.d = productId;
                    builder.e = "inapp";
                    add(builder.m());
                }
                break;
            case 5:
                for (Object productId : BillingManager.donateSubscriptionSkus) {
                    a0_2 builder = q_2.a();
                    builder.d = productId;
                    builder.e = "subs";
                    add(builder.m());
                }
                break;
            case 6:
                for (Object productId : BillingManager.hideAdsSkus) {
                    a0_2 builder = q_2.a();
                    builder.d = productId;
                    builder.e = "inapp";
                    add(builder.m());
                }
                break;
            default:
                add("B0F6185686A7F7866018D7B261D5656A");
                add("C22067674820840232291A0AC4F2AFFE");
                break;
        }
    }
    public ProductIdList(a0_2 builder) {
        // Both fields are checked before wrapping. A missing field throws a NullPointerException
        // whose message names it, and nothing is added to the list.
        if (builder.d == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (builder.e == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
        }
        add(new g_2(builder));
    }
}
