package adconfig;

// Stand-in for the Google Mobile Ads SDK's ad size source of an AdSizeParcel: width and height.
public final class AdSizeSource {
	public final int width;
	public final int height;

	public AdSizeSource(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
