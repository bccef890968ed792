package app.receiver;

import android.content.BroadcastReceiver;

/**
 * The base of the app's broadcast receivers registered through ReceiverUtils.
 */
public abstract class EventReceiver extends BroadcastReceiver {
}
