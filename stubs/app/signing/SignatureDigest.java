// Stand-in for play-services-basement's holder of a package's own certificate bytes
// (obfuscated in the served library, so it has no public counterpart).
package app.signing;

public final class SignatureDigest extends KnownSignature {
	public SignatureDigest(byte[] bytes) {
		super(bytes);
	}
}
