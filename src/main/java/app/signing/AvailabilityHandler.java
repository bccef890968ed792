/*
 * Handles a what 1 message by checking Play services against the version this library requires.
 * For a few statuses it posts the library's error notification. Messages with any other what are
 * logged and ignored.
 */
package app.signing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import android.os.Handler;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AvailabilityHandler extends Handler {
    public final GoogleApiAvailability availability;
    public final Context context;

    public AvailabilityHandler(GoogleApiAvailability availability, Context context) {
        // Messages run on the creating thread's looper, or on the main looper when that thread has
        // none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());

        this.availability = availability;
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {

            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + i);
            return;
        }
        int versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        GoogleApiAvailability availability = this.availability;
        Context context = this.context;
        int status = availability.isGooglePlayServicesAvailable(context, versionCode);
        // Only statuses 1, 2, 3 and 9 lead to a notification; every other status returns without
        // one.
        if (status != 1 && status != 2 && status != 3 && status != 9) {
            return;
        }
        Intent intent = availability.getErrorResolutionIntent(context, status, "n");
        availability.showErrorNotification(context, status);
    }
}
