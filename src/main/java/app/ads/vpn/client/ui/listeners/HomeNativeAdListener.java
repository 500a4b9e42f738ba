/*
 * Shows a loaded AdMob unified native ad on the home screen's container. Each load destroys the ad
 * held in home.homeNativeAd and stores the new one there. On the first load it also reveals the
 * container in place of home.homeAdPlaceholder. It then inflates the ads_native_google layout,
 * registers and fills the icon, headline, body, media and call-to-action views, binds the ad, and
 * puts the view in the container.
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

public final class HomeNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


    public final vpnhome home;
    public final FrameLayout container;


    public HomeNativeAdListener(vpnhome home, FrameLayout container) {
        this.home = home;
        this.container = container;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The home ad layout's background is reset to the def color on every load.
        home.homeAdLayout.setBackgroundColor(home.getResources().getColor(R.color.def));
        // Releases the earlier ad first; after the field is overwritten it could no longer be
        // destroyed through it.
        if (home.homeNativeAd != null) {
            home.homeNativeAd.destroy();
        }
        home.homeNativeAd = ad;
        // Only a load that finds the container GONE swaps it with the placeholder; later loads
        // keep current visibility.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            home.homeAdPlaceholder.setVisibility(View.GONE);
        }
        // Inflated with no parent, so it only joins the hierarchy when added to the container.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) home.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        //set sizeing
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // A fifth of the stored screen height, e.g. 2000 px gives 400 px, at full width.
        params.height = SplashStartBtnActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        NativeAd.Image icon = ad.getIcon();
        // When there is no icon, its view is set to GONE, so it takes no space.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // A missing body or call to action is made INVISIBLE and keeps its space, while a missing
        // icon gives up its space.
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
        // Bound after every asset view is registered and filled.
        adView.setNativeAd(ad);
        // Removing old views first keeps a single ad view in the container.
        container.removeAllViews();
        container.addView(adView);
    }


}
