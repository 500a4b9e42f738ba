/*
 * Decides from an IP lookup response whether to reconnect with the saved VPN profile or fetch a
 * new one from the server. It also records the reported IP and block flag for the next comparison.
 * Each failure path, whether an unsuccessful response, a null body, an exception or a network
 * failure, falls back to reconnecting with the saved profile.
 */
package app.dialogs;

import android.content.Context;
import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.MyIpDetails;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyIpCallback implements Callback<MyIpDetails> {
    public final VpnProfileFragment mf;
    public final Context context;

    public MyIpCallback(VpnProfileFragment mf, Context context) {
        this.mf = mf;
        this.context=context;
    }

    @Override
    public void onResponse(Call<MyIpDetails> call, Response<MyIpDetails> response) {
        Log.e("TAG", "onResponse::::::::::::::" + response);
        if (response.isSuccessful()) {
            if (response.body() != null) {

                try {



                    SetLocalPreferences setLocalPreferences = new SetLocalPreferences(this.context);

                    Log.e("api--","re");
                    // The saved profile is reused only when both the stored IP (compared
                    // case-insensitively) and the block flag match; a change in either one
                    // triggers a fresh fetch.
                    if (setLocalPreferences.getMyIp().equalsIgnoreCase(response.body().getYouare())
                            && setLocalPreferences.getBlock() ==  (response.body().isBlock())
                    ) {
                        // same
                        Log.e("api--","true");
                        VpnProfileFragment.reconnectWithSavedProfile(this.mf);
                    } else {
                        Log.e("api--","false");
                        // different
                        mf.fetchProfileFromServer("def", "normal", mf.getActivity());

                    }

                    // The new values are saved after the decision, so each comparison uses the
                    // values from the previous successful lookup.
                    setLocalPreferences.setMyIp(response.body().getYouare());
                    setLocalPreferences.setBlock(response.body().isBlock());

                }catch (Exception e){

                    // Any exception thrown in the block reconnects with the saved profile.
                    VpnProfileFragment.reconnectWithSavedProfile(this.mf);

                }

            } else {
                VpnProfileFragment.reconnectWithSavedProfile(this.mf);
            }

        } else {
            VpnProfileFragment.reconnectWithSavedProfile(this.mf);
        }
    }

    @Override
    public void onFailure(Call<MyIpDetails> call, Throwable t) {
        VpnProfileFragment.reconnectWithSavedProfile(this.mf);
    }
}
