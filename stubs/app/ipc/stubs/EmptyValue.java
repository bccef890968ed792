package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's "no value" marker.
public final class EmptyValue {
	public static final EmptyValue INSTANCE = new EmptyValue();
}
