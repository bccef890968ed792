package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's value supplier. Its implementers use either name, so
// each delegates to the other; every implementer overrides one of them.
public interface ValueSupplier {
	default Object get() {
		return getPreference();
	}

	default Object getPreference() {
		return get();
	}
}
