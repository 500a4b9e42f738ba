/*
 * Shows a loaded native ad in a container on the start screen. When the ad SDK reports a loaded
 * ad, the callback recolours the start button, destroys the ad the activity held and stores the
 * new one, and on the first load swaps the placeholder for the container. It then inflates the ad
 * template, binds icon, headline, body, media and call-to-action, and puts the result in the
 * container. The activity's nativeAd field is shared state that each callback takes over.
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
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.Start_act;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

import com.google.android.gms.ads.formats.NativeAd;

public final class StartNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Start_act activity;
    public final FrameLayout adContainer;

    public StartNativeAdListener(Start_act activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        activity.startButton.setBackgroundColor(activity.getResources().getColor(R.color.def));
        // Destroying the held ad before overwriting the field releases its resources instead of
        // dropping the last reference to them.
        if (activity.nativeAd != null) activity.nativeAd.destroy();
        activity.nativeAd = nativeAd;
        // The container starts hidden; the first loaded ad shows it and hides the placeholder, and
        // later ads skip this step.
        if (adContainer.getVisibility() == View.GONE) {
            adContainer.setVisibility(View.VISIBLE);
            activity.tempBigLayout.setVisibility(View.GONE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        // The media view gets a fifth of the screen height at full width, e.g. 1600 px tall gives
        // 320 px; a screen height of 0 leaves no room for media.
        mediaParams.height = SplashStartBtnActivity.screenHeight / 5;
        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        NativeAd.Image icon = nativeAd.getIcon();
        // A null icon removes the icon view from the layout, while a null body or call-to-action
        // below only makes that view invisible so the text rows keep their positions.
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
        // setNativeAd is called after all asset views are filled, so the SDK registers the view in
        // its final bound state.
        adView.setNativeAd(nativeAd);
        // Clearing first keeps the container to a single ad view when ads reload.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
}
