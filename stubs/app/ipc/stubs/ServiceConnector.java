package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's connection error sink.
public interface ServiceConnector {
	void onError(String message, Exception e);
}
