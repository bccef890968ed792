package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's adapter/listener set handed to an ad when it is built;
// nothing is read from it.
public final class AdListenerSet {
}
