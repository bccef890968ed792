package app.signing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.compat.PendingIntentFlags;
import app.os.BaseHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AvailabilityHandler extends BaseHandler {
    public final ApiAvailability availability;
    public final Context context;

    public AvailabilityHandler(ApiAvailability availability, Context context) {
        // Uses the calling thread's looper, falling back to the main looper when the thread has
        // none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 1);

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
        int versionCode = ServiceVersion.versionCode;
        ApiAvailability availability = this.availability;
        Context context = this.context;
        int status = availability.getAvailabilityStatus(context, versionCode);
        AtomicBoolean state = PlayServicesUtil.state;
        // Only these four statuses produce a notification. Every other status is ignored.
        if (status != 1 && status != 2 && status != 3 && status != 9) {
            return;
        }
        Intent intent = availability.getErrorResolutionIntent(status, context, "n");
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT. A null resolution intent still shows the
        // notification, without an action.
        availability.showErrorNotification(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.defaultFlags | 134217728));
    }
}
