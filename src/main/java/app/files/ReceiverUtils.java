package app.files;

import android.content.Context;
import android.content.IntentFilter;

import app.receiver.EventReceiver;

public abstract class ReceiverUtils {
    /**
     * The null handler runs onReceive on the main thread.
     */
    public static void registerReceiver(Context context, EventReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
    }
}
