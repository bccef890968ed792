package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's flag key base.
public abstract class PreferenceKey {
}
