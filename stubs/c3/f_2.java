package c3;

// Stand-in for Google Mobile Ads' AdRequest, built from its builder (n1.f_2).
public final class f_2 {
	public final n1.f_2 builder;

	public f_2(n1.f_2 builder) {
		this.builder = builder;
	}
}
