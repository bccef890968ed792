package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's flag definition: value type (0 boolean, 1 int, 2 long,
// 3 float, else String), preference key and default value, as NativeAdsLoader reads them.
public final class PreferenceSpec extends PreferenceKey {
	public final int type;
	public final String key;
	public final Object defaultValue;

	public PreferenceSpec(int type, String key, Object defaultValue) {
		this.type = type;
		this.key = key;
		this.defaultValue = defaultValue;
	}
}
