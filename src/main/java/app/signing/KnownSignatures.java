package app.signing;

public abstract class KnownSignatures {
    /**
     * Signatures used to verify Google packages.
     */
    public static final KnownSignature[] signatures = new KnownSignature[] {
        SignatureConstants.primary,
        SignatureConstants.secondary
    };

}
