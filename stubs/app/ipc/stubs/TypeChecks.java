package app.ipc.stubs;

// Stand-in for the Play Billing library's outlined type check of legacy SkuDetails items (used as
// app.ipc.stubs.TypeChecks). The legacy list is always empty here, so there is nothing to check.
public final class TypeChecks {
	public static void check(Object item) {
	}
}
