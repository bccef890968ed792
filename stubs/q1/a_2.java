package q1;

// Stand-in for the Play Billing library's QueryPurchasesParams.Builder (R8 name q1.a_2): the product type.
public final class a_2 {
	public final int kind;
	public String a;

	public a_2(int kind) {
		this.kind = kind;
	}
}
