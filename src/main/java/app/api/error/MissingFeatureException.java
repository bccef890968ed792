/*
 * Unchecked error holding the missing Feature; its message is "Missing " plus the feature's string
 * form, built again on each call.
 */
package app.api.error;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
