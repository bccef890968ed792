// Stand-in for play-services-basement's table of known Google certificates and its set-up
// (obfuscated in the served library, so it has no public counterpart). The real certificates
// are not reproduced: the two entries are fixed placeholders, so no installed package matches.
package app.signing;

import android.content.Context;

public final class SignatureConstants {
	public static final KnownSignature primary = new VersionedSignature(0, new byte[0]);
	public static final KnownSignature secondary = new VersionedSignature(1, new byte[0]);

	public static void init(Context context) {
	}
}
