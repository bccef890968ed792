package ads.client;

// Stand-in for the Google Mobile Ads SDK's internal form of an ad request, as the app-open load
// task keeps it.
public final class AdSizeSpec {
	public final c3.f_2 request;

	public AdSizeSpec(c3.f_2 request) {
		this.request = request;
	}
}
