/*
 * Takes an HTTP response whose body is JSON and stores its gitawsgate string as the git base URL
 * in local preferences.
 */
package app.dialogs;

import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GitBaseUrlCallback implements Callback<ResponseBody> {
    public final VpnProfileFragment mf;

    public GitBaseUrlCallback(VpnProfileFragment mf) {
        this.mf = mf;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // rawString starts empty, so a null body or a read error caught below skips parsing
        // entirely.
        String rawString = "";
        try {
            // The bytes are decoded with the platform default charset.
            rawString = new String(response.body().bytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!rawString.trim().isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(rawString);
                // getString throws when the key is missing, and the catch turns that into a no-op
                // that leaves the stored URL as it was.
                String server = jsonObject.getString("gitawsgate");
                Log.e("codeBase--", "" + server);
                SetLocalPreferences setLocalPreferences = new SetLocalPreferences(mf.getActivity());
                setLocalPreferences.setGitBaseUrl(server);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Network failures are ignored, and the previously saved git base URL stays in effect.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
