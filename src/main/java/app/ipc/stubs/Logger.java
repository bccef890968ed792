package app.ipc.stubs;

import com.google.android.gms.internal.play_billing.i2_2;

/**
 * Logs a tagged message with its exception as a warning.
 */
public final class Logger {

	public static void log(StringBuilder sb, String tag, String msg, Throwable e) {
		sb.append(tag).append(msg).append(e);
		i2_2.w(sb.toString());
	}
}
