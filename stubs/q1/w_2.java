/*
 * Shared results the client's calls return as-is; a() makes a new one for any other code and
 * message.
 */
package q1;

// Stand-in for the Play Billing library's ready-made BillingResult values (R8 name q1.w_2).
public final class w_2 {
	public static final i_2 i = new i_2(0, "");
	public static final i_2 j = new i_2(-1, "Service connection is disconnected.");
	public static final i_2 k = new i_2(-3, "Timeout communicating with service.");
	public static final i_2 c = new i_2(3, "Billing service unavailable on device.");
	public static final i_2 d = new i_2(5, "Client is already connecting or not in a usable state.");
	public static final i_2 g = new i_2(5, "Invalid purchase token.");
	public static final i_2 q = new i_2(5, "No purchases updated listener.");
	public static final i_2 b = new i_2(-2, "Acknowledge is not supported.");
	public static final i_2 l = new i_2(-2, "Subscriptions are not supported.");
	public static final i_2 f = new i_2(-2, "Extra buy intent parameters are not supported.");
	public static final i_2 m = new i_2(-2, "Multi-item purchases are not supported.");
	public static final i_2 o = new i_2(-2, "Product details are not supported.");
	public static final i_2 n = new i_2(-2, "Offer tokens are not supported.");

	public static i_2 a(int code, String message) {
		return new i_2(code, message);
	}
}
