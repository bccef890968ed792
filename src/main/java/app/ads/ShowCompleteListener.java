package app.ads;

/**
 * Kind 11 is the app-open "show complete" listener; its one effect, the log line, is written out
 * where the show ends (AppOpenShowCallback, AdsApplication).
 */
public final class ShowCompleteListener {
	public final int kind;

	public ShowCompleteListener(int kind) {
		this.kind = kind;
	}
}
