package androidx.activity.result;

// Stand-in for the Play Billing library's SubscriptionUpdateParams (R8 name androidx.activity.result.i_2): plain fields.
public final class i_2 {
	public int a;
	public int b;
	public Object c;
	public Object d;
}
