/*
 * Shows a loaded AdMob unified native ad in the home screen's VPN ad container. Each load destroys
 * the ad held in home.vpnNativeAd and stores the new one there. On the first load it also reveals
 * the container in place of home.vpnAdPlaceholder. It then inflates the ads_native_google layout,
 * wires and fills its asset views, binds the ad, and replaces the container's content.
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
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

import com.google.android.gms.ads.formats.NativeAd;

public final class VpnNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


    public final vpnhome home;
    public final FrameLayout container;


    public VpnNativeAdListener(vpnhome home, FrameLayout container) {
        this.home = home;
        this.container = container;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The VPN ad layout's background is reset to the def color on every load.
        home.vpnAdLayout.setBackgroundColor(home.getResources().getColor(R.color.def));
        // Destroys the earlier ad before the field points to the new one, since it is unreachable
        // through this field afterwards.
        if (home.vpnNativeAd != null) {
            home.vpnNativeAd.destroy();
        }
        home.vpnNativeAd = ad;
        // Only a load that finds the container still GONE swaps it with the placeholder.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            home.vpnAdPlaceholder.setVisibility(View.GONE);
        }
        // Inflated with no parent; it joins the hierarchy only through addView below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) home.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);


        //set sizeing
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // Media height is screenHeight / 5, e.g. 1600 px gives 320 px, and the width fills the
        // parent.
        params.height = SplashStartBtnActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));


        NativeAd.Image icon = ad.getIcon();
        // When there is no icon, its view is removed, not merely hidden.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // A null body or call to action becomes INVISIBLE, so the layout keeps its space, unlike
        // the icon.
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
        // Bound only once all asset views are registered and filled.
        adView.setNativeAd(ad);
        // Old views are removed first so the container holds one ad view.
        container.removeAllViews();
        container.addView(adView);
    }

}
