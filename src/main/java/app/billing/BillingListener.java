/*
 * Receives the outcome of product loading: the merged list, or a signal that loading ended with no
 * products.
 */
package app.billing;

import java.util.List;

public interface BillingListener {
	void onProductsLoaded(List list);
	void onFinishActivityNeeded();
}
