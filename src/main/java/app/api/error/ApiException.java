/*
 * Checked exception carrying a Status; its message is "code: message", so code 8 with no message
 * reads "8: ".
 */
package app.api.error;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
        this.status = status;
    }
}
