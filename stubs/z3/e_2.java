package z3;

import c3.a_2;
import c3.k_2;

// Stand-in for two Google Mobile Ads callbacks merged by R8: the app-open load callback (A failed,
// C loaded) and the full-screen content callback (z dismissed, B failed to show, D showed).
public abstract class e_2 {
	public void A(k_2 error) {
	}

	public void C(Object ad) {
	}

	public void z() {
	}

	public void B(a_2 error) {
	}

	public void D() {
	}
}
