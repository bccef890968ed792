package ads.client;

// Stand-in for the Google Mobile Ads SDK's ad format version parcel.
public final class AdVersionSpec {
	public final int version;

	public AdVersionSpec(int version) {
		this.version = version;
	}
}
