/*
 * Shows a loaded AdMob unified native ad in the disconnect screen's container. Each load destroys
 * the ad held in activity.nativeAd and stores the new one there. On the first load it also reveals
 * the container in place of activity.adContainer. It then inflates the ads_native_google layout,
 * registers and fills its asset views, binds the ad, and swaps the view into the container.
 */
package app.ads.vpn.client.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.ui.home.Dissconnect_activity;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

import com.google.android.gms.ads.formats.NativeAd;

public final class DissconnectNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


    public final Dissconnect_activity activity;
    public final FrameLayout container;


    public DissconnectNativeAdListener(Dissconnect_activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }


    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The frame's background is reset to the def color on every load.
        activity.frameLayout.setBackgroundColor(activity.getResources().getColor(R.color.def));
        // Releases the previous ad before the field is overwritten; once replaced it could no
        // longer be destroyed through this field.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = ad;
        // Only a load that finds the container still GONE swaps it with the placeholder; later
        // loads leave visibility as it is.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            activity.adContainer.setVisibility(View.GONE);
        }
        // Inflated with no parent; the view gets its place only when added to the container below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);


        //set sizeing
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // The media height is a fifth of the stored screen height, e.g. 1920 px gives 384 px, at
        // full width.
        params.height = SplashStartBtnActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        NativeAd.Image icon = ad.getIcon();
        // When there is no icon, its view is removed from the layout entirely.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // A missing body or call to action is made INVISIBLE, which keeps its space, unlike the
        // icon.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        // Bound only after every asset view has been registered and filled.
        adView.setNativeAd(ad);
        // Clearing first leaves exactly one ad view in the container.
        container.removeAllViews();
        container.addView(adView);
    }


}
