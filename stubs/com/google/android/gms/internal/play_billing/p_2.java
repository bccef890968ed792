package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

// Stand-in for the Play Billing library's internal log and Bundle helpers (R8 name play_billing.p_2).
public final class p_2 {
	public static void d(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void f(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	/** The RESPONSE_CODE of a service answer, 6 (error) when there is none. */
	public static int a(String tag, Bundle bundle) {
		if (bundle == null) {
			e(tag, "The service answer has no Bundle.");
			return 6;
		}
		Object code = bundle.get("RESPONSE_CODE");
		if (code instanceof Integer) {
			return (Integer) code;
		}
		if (code instanceof Long) {
			return ((Long) code).intValue();
		}
		e(tag, "The service answer has no response code: " + code);
		return 6;
	}

	/** The DEBUG_MESSAGE of a service answer, "" when there is none. */
	public static String c(String tag, Bundle bundle) {
		if (bundle == null) {
			return "";
		}
		Object msg = bundle.get("DEBUG_MESSAGE");
		return msg instanceof String ? (String) msg : "";
	}
}
