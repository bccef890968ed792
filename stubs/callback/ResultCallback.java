package callback;

import result.ResultHolder;

// Stand-in for the Google Mobile Ads SDK's result callback.
public interface ResultCallback {
	void runWith(ResultHolder resultHolder);
}
