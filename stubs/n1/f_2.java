package n1;

// Stand-in for a Google Mobile Ads SDK class merged by R8; kind 27 is AdRequest.Builder, which the
// app uses with no option set.
public final class f_2 {
	public final int kind;

	public f_2(int kind) {
		this.kind = kind;
	}
}
