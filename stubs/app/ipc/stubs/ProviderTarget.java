package app.ipc.stubs;

// Stand-in for a Google Mobile Ads SDK result target; nothing is called on it.
public final class ProviderTarget {
}
