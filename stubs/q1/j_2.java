package q1;

// Stand-in for the Play Billing library's ConsumeResponseListener (R8 name q1.j_2), with one parameter as the app uses it.
public interface j_2 {
	void b(i_2 result);
}
