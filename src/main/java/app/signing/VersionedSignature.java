/*
 * Signature bytes paired with a version number, starting with the shared empty cache.
 */
package app.signing;

public final class VersionedSignature extends SignatureBase
{
    public final int version;

    public VersionedSignature(int i, byte[] bytes)
    {
        super(bytes);
        this.version = i;
        this.cache = emptyCache;


    }

}
