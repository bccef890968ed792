package app.ipc.stubs;

import java.util.concurrent.atomic.AtomicReference;

// Stand-in for the Google Mobile Ads SDK's holder of the flag reader in use.
public final class ReaderHolder {
	public static final AtomicReference<PreferenceReader> current = new AtomicReference<>();
}
