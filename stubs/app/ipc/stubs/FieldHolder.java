package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's interface version constant (native ad images).
public final class FieldHolder {
	public static int VERSION = 0;
}
