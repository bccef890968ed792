package q1;

// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener (R8 name q1.c_2).
public interface c_2 {
	void j(i_2 result);
}
