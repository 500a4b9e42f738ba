/*
 * Handles the rate button of a rating dialog. It counts the press in shared preferences, reads the
 * stars given and sends the user to the app's store page. The 3.5-or-more branch and the lower
 * branch both open the store listing and show a thank-you toast.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.elvoro.supervpn.vpnproxy.R;

public class RatingClickListener implements View.OnClickListener {

    public final VpnProfileFragment mf;
    public final Dialog dialog;

    public RatingClickListener(VpnProfileFragment mf, Dialog dialog) {
        this.mf = mf;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        // The press counter is kept under the rating key; a missing key reads as 0, so the first
        // press stores 1.
        mf.count = mf.ratingPrefs.getInt("rating", 0) + 1;
        Log.e("sssssssssssss","setOnClickListener::::"+mf.ratingPrefs.getInt("rating", 0));
        mf.prefsEditor = mf.ratingPrefs.edit();
        mf.prefsEditor.putInt("rating", mf.count);
        // commit writes synchronously, so the new count is saved before the store opens.
        mf.prefsEditor.commit();


        // The dialog was dismissed above, but its views are still reachable, so the RatingBar
        // still reports the chosen stars.
        RatingBar ratingbar  = dialog.findViewById(R.id.iv_rat);
        // open the Play Store page of the current app
        if (ratingbar.getRating()>=3.5) {
            Log.e("KKKKK","if ......");
            Log.e("KKKKK","rating ......"+ratingbar.getRating());
            dialog.dismiss();
            String app_package_name=mf.getContext().getPackageName();
            // The market: URI needs a store app to handle it; when none does,
            // ActivityNotFoundException falls through to the web listing URL.
            try {
                mf.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + app_package_name)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();

                mf.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + app_package_name)));
            }
            Toast.makeText(mf.getActivity(), "Thanks  You For Rating .", Toast.LENGTH_SHORT).show();
        }else{
            // Below 3.5, for example 3.0, the same store-opening steps run as above.
            Log.e("KKKKK","else if ......");
            dialog.dismiss();
            String app_package_name=mf.getContext().getPackageName();
            try {
                mf.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + app_package_name)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();

                mf.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + app_package_name)));
            }
            Toast.makeText(mf.getActivity(), "Thanks  You For Rating .", Toast.LENGTH_SHORT).show();

        }
    }
}
