package q1;

import java.util.ArrayList;

// Stand-in for the Play Billing library's BillingFlowParams (R8 name q1.h_2): plain fields.
public final class h_2 {
	public boolean a;
	public String b;
	public String c;
	public androidx.activity.result.i_2 d;
	public com.google.android.gms.internal.play_billing.e_2 e;
	public ArrayList f;
	public boolean g;
}
