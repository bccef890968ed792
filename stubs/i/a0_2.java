package i;

import q1.q_2;

// Stand-in for two Play Billing library builders merged by R8 (R8 name i.a0_2): from q1.q_2.a(), d = product id and
// e = product type, and m() builds the q1.q_2; from (9, null), d = ProductDetails and e = offer token, read by
// app.ads.ProductIdList(a0_2).
public final class a0_2 {
	public final int kind;
	public final Object c;
	public Object d;
	public Object e;

	public a0_2(int kind, Object owner) {
		this.kind = kind;
		this.c = owner;
	}

	public final q_2 m() {
		q_2 product = new q_2();
		product.a = (String) d;
		product.b = (String) e;
		return product;
	}
}
