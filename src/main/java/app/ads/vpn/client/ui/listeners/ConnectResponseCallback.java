/*
 * Handles the server's reply to a connect request for the home screen. An HTTP error, an empty
 * body, a network failure or an exception while processing all end in home.onConnectFailed.
 * Otherwise it derives the user name, password and domain through retrofitCommon. It stores them
 * with the server location and fast-switch flag in SetLocalPreferences and in the static
 * SessionCredentials fields. It then shows a redirect or error dialog, or calls home.connectVpn.
 */
package app.ads.vpn.client.ui.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.modal.VPNProfileModel;
import com.elvoro.supervpn.vpnproxy.modal.retrofitCommon;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

import app.session.SessionCredentials;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectResponseCallback implements Callback<VPNProfileModel>{
    public final vpnhome home;
    public final String label,mode;
    public final Context context;
    public ConnectResponseCallback(vpnhome home,String label,String mode,Context context){
        this.home=home;
        this.label=label;
        this.mode=mode;
        this.context=context;
    }
    @Override
    public void onResponse(Call<VPNProfileModel> call,Response<VPNProfileModel> response){
        if (!response.isSuccessful()) {
            home.onConnectFailed(context);
        }else {
            if (response.body() == null) {
                home.onConnectFailed(context);
            } else {
                // Anything thrown in this block, including from retrofitCommon, is turned into
                // onConnectFailed; preferences already written before the throw stay written.
                try {
                    SetLocalPreferences preference = new SetLocalPreferences(context);
                    String userName = retrofitCommon.getDetails(response.body().getModel(), response.body().getSessionid(), response.body().isDname());
                    preference.setUserName(userName);
                    String password = retrofitCommon.getDetails(response.body().getDeviceid(), response.body().getSessionid(), response.body().isDname());
                    preference.setUserPassword(password);
                    preference.setProfileLocation(response.body().getServer());
                    // Case is ignored, so "FAST" also turns fast switch on; a null mode throws
                    // here and ends in onConnectFailed.
                    if (mode.equalsIgnoreCase("fast"))
                        preference.setFastSwitch(true);


                    else {
                        preference.setFastSwitch(false);
                    }
                    Log.e("..location.1111", ".ConnectOneValue:response:.2::" + response);
                    // The domain comes from getItoLog over the branch rather than getDetails, and
                    // is saved to preferences as well as to the session.
                    SessionCredentials.domain = retrofitCommon.getItoLog(response.body().getBranch(), response.body().getSessionid(), response.body().isDname());
                    preference.setUserDomain(SessionCredentials.domain);
                    // Computed from the same response fields as the user name and password stored
                    // in preferences above.
                    SessionCredentials.username = retrofitCommon.getDetails(response.body().getModel(), response.body().getSessionid(), response.body().isDname());
                    SessionCredentials.password = retrofitCommon.getDetails(response.body().getDeviceid(), response.body().getSessionid(), response.body().isDname());
                    // Redirect is checked before error, so when both are set only the redirect
                    // dialog shows; credentials have already been saved on both of these paths.
                    if (response.body().getRedirect()) {
                        Log.e("vvvvvvvvvvvvv", ".getRedirect" + response);
                        Toast.makeText(home, "Failed To Connect !!!", Toast.LENGTH_SHORT).show();
                        vpnhome.showResultDialog(home, context, true, response.body().getMessage(), response.body().getUrl());
                    } else if (response.body().getError()) {
                        Toast.makeText(home, "Failed To Connect !!!", Toast.LENGTH_SHORT).show();
                        Log.e("vvvvvvvvvvvvv", ".context............" + response);
                        // The error dialog gets false and an empty URL, since it carries only the
                        // error log.
                        vpnhome.showResultDialog(home, context, false, response.body().getErrorLog(), "");
                    } else {
                        Log.e("vvvvvvvvvvvvv", ".context........ConnectData...." + response);
                        home.connectVpn();
                    }
                } catch (Exception e) {
                    home.onConnectFailed(context);
                }
            }


        }


    }

    @Override
    public void onFailure(Call<VPNProfileModel> call,Throwable t){
        home.onConnectFailed(context);
    }
}
