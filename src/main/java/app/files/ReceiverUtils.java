package app.files;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import app.receiver.EventReceiver;

public abstract class ReceiverUtils {
    /**
     * Flag 2 is Context.RECEIVER_EXPORTED. The null handler runs onReceive on the main thread.
     */
    public static void registerReceiver(Context context, EventReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, (String) null, (Handler) null, 2);
    }
}
