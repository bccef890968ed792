/*
 * Inflates a native ad layout and places it in the row's placeholder frame. It registers the
 * headline, body, icon and action views with the native ad view, then keeps typed references to
 * them for NativeAdManager to configure.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import dev.soldavo.android.filemanager.R;

import androidx.recyclerview.widget.RecyclerView;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public final NativeAdView nativeAdView;

    public final ImageView iconView;
    public final TextView headlineView;
    public final TextView bodyView;
    public final View callToActionView;

    public NativeAdViewHolder(LayoutInflater inflater, View view) {
        super(view);

        FrameLayout adPlaceholder = view.findViewById(R.id.native_ad_placeholder);
        // Inflated with a null parent because the view is attached to the placeholder by hand
        // below.
        nativeAdView = (NativeAdView) inflater.inflate(R.layout.ad_native_view, null);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_action_view));
        // Emptying the placeholder first ensures it holds only this one ad view.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(nativeAdView);

        // Read back from the ad view so that these fields match what was registered. The casts
        // require the layout to use an ImageView and TextViews for these ids.
        iconView = (ImageView) nativeAdView.getIconView();
        headlineView = (TextView) nativeAdView.getHeadlineView();
        bodyView = (TextView) nativeAdView.getBodyView();
        callToActionView = nativeAdView.getCallToActionView();
    }
}
