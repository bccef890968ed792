package ads.client;

// Stand-in for the Google Mobile Ads SDK's ad factory; AdBuilder builds the ads.
public final class AdFactoryHolder {
}
