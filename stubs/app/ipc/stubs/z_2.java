package app.ipc.stubs;

// Stand-in for the Google Mobile Ads SDK's native ad options parcel; only the AdChoices placement
// is kept (the ad host does not read it).
public final class z_2 {
	public final int adChoicesPlacement;

	public z_2(int i1, boolean b1, int i2, boolean b2, int adChoicesPlacement, Object o, boolean b3, int i3, int i4, boolean b4, int i5) {
		this.adChoicesPlacement = adChoicesPlacement;
	}
}
