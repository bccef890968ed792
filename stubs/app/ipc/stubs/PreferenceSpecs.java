package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's flag definitions; only one is read.
public final class PreferenceSpecs {
	public static final PreferenceSpec spec = new PreferenceSpec(0, "flags_enabled", Boolean.FALSE);
}
