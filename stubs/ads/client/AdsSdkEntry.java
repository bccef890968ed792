package ads.client;

// Stand-in for the Google Mobile Ads SDK's entry point; it holds the ad factory.
public final class AdsSdkEntry {
	public static final AdsSdkEntry instance = new AdsSdkEntry();

	public final AdFactoryHolder adFactoryHolder = new AdFactoryHolder();
}
