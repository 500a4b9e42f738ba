package app.dialogs;

import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;

import n.m0;

import org.json.JSONObject;

import p.a0;
import p.d;
import p.f;

public class GitBaseUrlCallback implements f<m0> {
    public final VpnProfileFragment mf;

    public GitBaseUrlCallback(VpnProfileFragment mf) {
        this.mf = mf;
    }

    @Override
    public void onResponse(d<m0> call, a0<m0> response) {
        String rawString = "";
        try {
            rawString = new String(response.b.a());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!rawString.trim().isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(rawString);
                String server = jsonObject.getString("gitawsgate");
                Log.e("codeBase--", "" + server);
                SetLocalPreferences setLocalPreferences = new SetLocalPreferences(mf.getActivity());
                setLocalPreferences.setGitBaseUrl(server);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onFailure(d<m0> call, Throwable t) {

    }
}
