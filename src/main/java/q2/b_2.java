package q2;

/**
 * Callbacks merged by R8. Kind 11 is the app-open "show complete" listener; its one effect, the
 * log line, is written out where the show ends (AppOpenShowCallback, AdsApplication).
 */
public final class b_2 {
	public final int kind;

	public b_2(int kind) {
		this.kind = kind;
	}
}
