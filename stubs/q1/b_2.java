package q1;

// Stand-in for the Play Billing library's merged params (R8 name q1.b_2): kind 0 acknowledge and kind 1 consume
// (b = purchase token), kind 2 query purchases (b = product type).
public final class b_2 {
	public final int kind;
	public String b;

	public b_2(int kind) {
		this.kind = kind;
	}

	public b_2(a_2 builder) {
		this.kind = 2;
		this.b = builder.a;
	}

	public final String a() {
		return b;
	}
}
