package q1;

// Stand-in for the Play Billing library's BillingClientStateListener (R8 name q1.e_2).
public interface e_2 {
	void c(i_2 result);
}
