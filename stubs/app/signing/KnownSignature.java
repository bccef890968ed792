// Stand-in for play-services-basement's certificate holder used by its signature check
// (obfuscated in the served library, so it has no public counterpart).
package app.signing;

import java.util.Arrays;

public class KnownSignature {
	public final byte[] bytes;

	public KnownSignature(byte[] bytes) {
		this.bytes = bytes;
	}

	// Equal when both hold the same certificate bytes.
	@Override
	public boolean equals(Object o) {
		return o instanceof KnownSignature && Arrays.equals(bytes, ((KnownSignature) o).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
