package q1;

import i.a0_2;

// Stand-in for the Play Billing library's QueryProductDetailsParams.Product (R8 name q1.q_2): a product id and type.
public final class q_2 {
	public String a;
	public String b;

	public static a0_2 a() {
		return new a0_2(8, null);
	}
}
