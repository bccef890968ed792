package q1;

// Stand-in for the Play Billing library's holder of the purchases-updated listener (R8 name q1.z_2).
public final class z_2 {
	public p_2 a;

	public z_2(p_2 listener) {
		this.a = listener;
	}
}
