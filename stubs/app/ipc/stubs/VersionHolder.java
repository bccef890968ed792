package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's interface version constant.
public final class VersionHolder {
	public static int VERSION = 0;
}
