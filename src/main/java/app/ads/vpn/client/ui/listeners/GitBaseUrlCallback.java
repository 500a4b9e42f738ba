/*
 * Reads a JSON response body and saves its "gitawsgate" string as the git base URL in local
 * preferences; any failure leaves the stored value unchanged.
 */
package app.ads.vpn.client.ui.listeners;

import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GitBaseUrlCallback implements Callback<ResponseBody> {
    public final vpnhome home;

    public GitBaseUrlCallback(vpnhome home) {
        this.home = home;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        String myResponse = "";
        try {
            // A null body or read error is caught, leaving myResponse empty so nothing is parsed.
            myResponse = new String(response.body().bytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!myResponse.trim().isEmpty()) {
            try {
                JSONObject MainObject = new JSONObject(myResponse);
                // getString throws if the key is missing, and the catch turns that into a no-op.
                String link = MainObject.getString("gitawsgate");
                Log.e("codeBase--", "" + link);
                SetLocalPreferences pref = new SetLocalPreferences(home);
                pref.setGitBaseUrl(link);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Network failures are ignored, so the saved URL stays as it was.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
