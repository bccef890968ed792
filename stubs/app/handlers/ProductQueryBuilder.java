package app.handlers;

import java.util.List;

// Stand-in for the Play Billing library's QueryProductDetailsParams.Builder (used as app.handlers.ProductQueryBuilder).
public final class ProductQueryBuilder {
	public List productList;
}
