/*
 * Merges product details from two answers, one with subs true and one with subs false. An answer
 * with res.b 0 adds its list to purchaseList, and each answer marks its side as rechecked. Once
 * both sides are marked, the listener gets onProductsLoaded with the merged list, or
 * onFinishActivityNeeded when it is empty.
 */
package app.billing;

import q1.i_2;
import toast.ToastFactory;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;

import java.util.ArrayList;

public final class ProductDetailsCallback {
	public final BillingManager billingHelper;
	public final boolean subs;

	public ProductDetailsCallback(BillingManager billingHelper, boolean subs) {
		this.billingHelper = billingHelper;
		this.subs = subs;
	}

	public final void a(i_2 res, ArrayList list) {
		BillingManager billingHelper = this.billingHelper;
		boolean subs = this.subs;

		i2_2.r(billingHelper.logTag + "getProductDetailsList: subs=" + subs + ", res=" + res.b + ", msg=" + res.c);

		if (res.b == 0) {
			i2_2.r(billingHelper.logTag + "getProductDetailsList: subs=" + subs + ", list=" + list.size());
			// A list from an answer whose res.b is not 0 is dropped, but that side still counts as
			// done.
			billingHelper.purchaseList.addAll(list);
		}
		if (subs) {
			billingHelper.subsRechecked = true;
		} else {
			billingHelper.inappRechecked = true;
		}
		if (!billingHelper.inappRechecked || !billingHelper.subsRechecked) {
			return;
		}
		i2_2.r(billingHelper.logTag + "getProductDetailsList: done, full_list=" + billingHelper.purchaseList.size());
		if (billingHelper.purchaseList.size() > 0) {
			BillingListener listener = billingHelper.listener;
			if (listener != null) {
				listener.onProductsLoaded(billingHelper.purchaseList);
			}
		} else {
			// Only the completing answer's res.b decides the toast; it is skipped when that value
			// is -1.
			if (res.b != -1) {
				Context context = billingHelper.context;
				ToastFactory.make(Toast.LENGTH_LONG, context, context.getResources().getString(R.string.donate_play_billing_failed)).show();
			}
			BillingListener listener = billingHelper.listener;
			if (listener != null) {
				listener.onFinishActivityNeeded();
			}
		}
	}
}
