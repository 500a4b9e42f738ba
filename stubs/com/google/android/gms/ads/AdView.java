/** Stand-in for the Google Mobile Ads SDK's AdView (not the real SDK). */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner view. A load with a valid ad unit id puts a plain grey "Ad" placeholder of the ad size
 * into the view (on the main looper); a load with any other id leaves the view empty.
 */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // Without a size there is nothing to draw, so the load is refused.
        if (adSize == null) {
            Log.w("AdView", "loadAd refused: the ad size is not set");
            return;
        }
        final String unitId = adUnitId;
        final AdSize size = adSize;
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAds.isAdUnitId(unitId)) {
                    Log.w("AdView", "ad failed to load, invalid ad unit id: " + unitId);
                    return;
                }
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(placeholder, new LayoutParams(Math.round(size.getWidth() * density),
                        Math.round(size.getHeight() * density), Gravity.CENTER));
            }
        });
    }
}
