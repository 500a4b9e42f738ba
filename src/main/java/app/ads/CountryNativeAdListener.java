/*
 * Fills a native ad slot on a country screen once the ad SDK delivers a loaded ad. The callback
 * swaps the ad held by the activity for the new one and shows the container in place of a
 * placeholder layout. It then inflates the ad template, binds each asset view and replaces
 * whatever the container held before. It reads and writes view fields on the activity, so Android
 * requires it to run on the UI thread.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elvoro.supervpn.vpnproxy.Country_button_act;
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

import com.google.android.gms.ads.formats.NativeAd;

public final class CountryNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Country_button_act activity;
    public final FrameLayout adContainer;
    
    public CountryNativeAdListener(Country_button_act activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        activity.frameLayout.setBackgroundColor(activity.getResources().getColor(R.color.def));
        // The old ad is destroyed before its reference is overwritten, so its resources are
        // released rather than lost.
        if (activity.nativeAd != null) activity.nativeAd.destroy();
        activity.nativeAd = nativeAd;
        // Only the first load changes visibility; on later loads the container is already visible
        // and the placeholder is left as it is.
        if (adContainer.getVisibility() == View.GONE) {
            adContainer.setVisibility(View.VISIBLE);
            activity.tempBigLayout.setVisibility(View.GONE);
        }
        // Inflated with a null parent, so the template root's layout params take effect only when
        // addView attaches it below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        // Media height is a fifth of the screen height, e.g. 1920 px gives 384 px; integer
        // division drops any remainder, and a screen height still at 0 gives the media view no
        // height.
        mediaParams.height = SplashStartBtnActivity.screenHeight / 5;
        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        NativeAd.Image icon = nativeAd.getIcon();
        // A missing icon is hidden with GONE, so it frees its space, while a missing body or
        // call-to-action below uses INVISIBLE, so the layout keeps its shape.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The ad is registered with the view only after every asset is bound, and the container is
        // then cleared so the new ad view is its only child.
        adView.setNativeAd(nativeAd);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
}
