package adhost;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.ipc.stubs.BaseProxy;
import app.ipc.stubs.BaseStub;
import app.ipc.stubs.LogUtil;
import app.ipc.stubs.ParcelHelper;
import app.ipc.stubs.ThreadUtils;

import c3.k_2;

import stubs.AdCallbackStub;

// Stand-in for the Google ad service that the Mobile Ads stand-ins load their ads from. The SDK
// reaches this service inside the app's process, so the host is switched on (enabled) rather than
// bound: the program's start and the tests turn it on. Switched on, every banner, native and
// app-open load gets one placeholder ad (a solid shape with the word "Ad", drawn in code; a native
// ad also carries a plain body and a call-to-action word); switched off, every load fails with
// code 3, "No fill.". Each loaded ad is a binder: transaction SHOW (4), sent with the activity and a
// full-screen content callback, answers through that callback binder: showed, then dismissed.
public final class AdHost {
	/** Off by default: loads then fail with "No fill.". */
	public static volatile boolean enabled;

	public static final int COLOR = 0xFF607D8B;
	public static final String HEADLINE = "Ad";
	public static final String BODY = "A placeholder ad.";
	public static final String CALL_TO_ACTION = "Visit";

	/** Where a load answers, on the main thread. */
	public interface Callback {
		void onAdLoaded(Ad ad);

		void onAdFailedToLoad(k_2 error);
	}

	public static void load(final String format, final Callback callback) {
		ThreadUtils.handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					callback.onAdLoaded(new Ad(format));
				} else {
					callback.onAdFailedToLoad(new k_2(3, "No fill.", "com.google.android.gms.ads"));
				}
			}
		});
	}

	/** One loaded placeholder ad. Its assets: the headline, the body, the call to action and the colour. */
	public static final class Ad extends BaseStub {
		public static final String DESCRIPTOR = "adhost.IPlaceholderAd";
		public static final int SHOW = 4;

		public final String format;
		public final String headline = HEADLINE;
		public final String body = BODY;
		public final String callToAction = CALL_TO_ACTION;
		public final int color = COLOR;

		public Ad(String format) {
			super(DESCRIPTOR);
			this.format = format;
		}

		@Override
		public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
			if (code != SHOW) {
				return false;
			}
			IObjectWrapper.Stub.asInterface(data.readStrongBinder());
			IBinder callback = data.readStrongBinder();
			ParcelHelper.checkFullyRead(data);
			if (reply != null) {
				reply.writeNoException();
			}
			final BaseProxy content = new BaseProxy(callback, AdCallbackStub.DESCRIPTOR, 0);
			post(content, AdCallbackStub.SHOWED);
			post(content, AdCallbackStub.DISMISSED);
			return true;
		}

		private static void post(final BaseProxy content, final int event) {
			ThreadUtils.handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						content.transact(content.obtainParcel(), event);
					} catch (RemoteException e) {
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	/** The placeholder picture: a solid rounded shape with the word "Ad" in its middle. */
	public static final class Placeholder extends Drawable {
		private final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

		public Placeholder(int color) {
			shape.setColor(color);
			text.setColor(Color.WHITE);
			text.setTextAlign(Paint.Align.CENTER);
			text.setFakeBoldText(true);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			float radius = Math.min(bounds.width(), bounds.height()) / 8f;
			canvas.drawRoundRect(new RectF(bounds), radius, radius, shape);
			text.setTextSize(Math.min(bounds.height() * 0.5f, bounds.width() * 0.4f));
			float baseline = bounds.exactCenterY() - (text.descent() + text.ascent()) / 2f;
			canvas.drawText(HEADLINE, bounds.exactCenterX(), baseline, text);
		}

		@Override
		public void setAlpha(int alpha) {
			shape.setAlpha(alpha);
			text.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			shape.setColorFilter(colorFilter);
			text.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
