package c3;

import android.content.Context;

// Stand-in for Google Mobile Ads' AdSize, in dp.
public final class g_2 {
	/** The standard banner, 320 x 50. */
	public static final g_2 i = new g_2(320, 50);

	public final int width;
	public final int height;

	public g_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** An anchored banner as wide as given, 50 high. */
	public static g_2 a(Context context, int widthDp) {
		return new g_2(widthDp, 50);
	}
}
