package c3;

// Stand-in for Google Mobile Ads' LoadAdError: code, message, domain.
public final class k_2 extends a_2 {
	public k_2(int code, String message, String domain) {
		super(code, message, domain);
	}
}
