package app.billing;

/**
 * Carries a handled or pending purchase count up the billing job's chain.
 */
public interface CountCallback {
	void onCountResult(int count);
}
