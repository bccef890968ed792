// Stand-in for play-services-basement's base of its versioned known certificates
// (obfuscated in the served library, so it has no public counterpart).
package app.signing;

import java.lang.ref.WeakReference;

public abstract class SignatureBase extends KnownSignature {
	public static final WeakReference<byte[]> emptyCache = new WeakReference<>(null);
	public WeakReference<byte[]> cache = emptyCache;

	public SignatureBase(byte[] bytes) {
		super(bytes);
	}
}
