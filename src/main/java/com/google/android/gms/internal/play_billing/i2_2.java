package com.google.android.gms.internal.play_billing;

import android.util.Log;

import app.signing.GoogleSignatureVerifier;

import java.util.Objects;

/**
 * The app's shared helper under its merged name: log lines under one tag, the ads decision, a null
 * check and the billing telemetry records.
 */
public final class i2_2 {
	public static final String TAG = "FileManager";

	public static void r(String msg) {
		Log.i(TAG, msg);
	}

	public static void h0(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void G(String msg) {
		Log.v(TAG, msg);
	}

	/**
	 * Whether ads should show. Ads switched off without an owned hide-ads purchase are switched
	 * back on.
	 */
	public static boolean f(GoogleSignatureVerifier store) {
		boolean show = !"false".equalsIgnoreCase(store.queryFlag("show_ads"));
		if (!show && !store.isEnabled()) {
			store.putSetting("show_ads", "true");
			show = true;
		}
		return show;
	}

	/**
	 * Called before each ad request; nothing needs preparing.
	 */
	public static void c0() {
	}

	public static void k(Object value, String name) {
		Objects.requireNonNull(value, name);
	}

	/**
	 * A billing telemetry record: the event, the operation and the result code.
	 */
	public static Object l0(int event, int operation, q1.i_2 result) {
		return "event=" + event + ",operation=" + operation + ",code=" + (result == null ? "null" : Integer.toString(result.b));
	}

	/**
	 * A billing api-call telemetry record.
	 */
	public static Object p0(int operation) {
		return "operation=" + operation;
	}
}
