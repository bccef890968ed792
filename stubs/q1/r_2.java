package q1;

import java.util.List;

import app.handlers.ProductQueryBuilder;

// Stand-in for the Play Billing library's QueryProductDetailsParams (R8 name q1.r_2): the products asked for.
public final class r_2 {
	public final List productList;

	public r_2(ProductQueryBuilder builder) {
		this.productList = builder.productList;
	}
}
