package result;

import ads.client.AdRequestResult;

// Stand-in for the Google Mobile Ads SDK's holder of an ad request result.
public interface ResultHolder {
	AdRequestResult getResult();
}
