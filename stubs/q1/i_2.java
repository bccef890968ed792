package q1;

// Stand-in for the Play Billing library's BillingResult (R8 name q1.i_2): a response code and a message.
public final class i_2 {
	public final int b;
	public final String c;

	public i_2(int code, String message) {
		this.b = code;
		this.c = message;
	}
}
