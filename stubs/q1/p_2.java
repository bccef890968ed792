package q1;

import java.util.List;

// Stand-in for the Play Billing library's PurchasesUpdatedListener (R8 name q1.p_2).
public interface p_2 {
	void c(i_2 result, List purchases);
}
