/*
 * Final subclass of ApiException that only forwards its Status.
 */
package app.api.error;

import com.google.android.gms.common.api.Status;

public final class ApiStatusException extends ApiException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
