package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's holder of one native ad image.
public final class NativeAdImageHolder {
	public final NativeAdImageInterface image;

	public NativeAdImageHolder(NativeAdImageInterface image) {
		this.image = image;
	}
}
