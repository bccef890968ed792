package ads.client;

// Stand-in for the Google Mobile Ads SDK's ad configuration parcel; only the format name is kept.
public final class AdRequestConfig {
	public final String format;

	public AdRequestConfig(String format, int i1, int i2, boolean b1, int i3, int i4, Object sizes, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6, boolean b7, boolean b8, boolean b9) {
		this.format = format;
	}
}
