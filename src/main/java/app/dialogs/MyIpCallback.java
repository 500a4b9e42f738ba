package app.dialogs;

import android.content.Context;
import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.MyIpDetails;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;

import p.a0;
import p.d;
import p.f;

public class MyIpCallback implements f<MyIpDetails> {
    public final VpnProfileFragment mf;
    public final Context context;

    public MyIpCallback(VpnProfileFragment mf, Context context) {
        this.mf = mf;
        this.context=context;
    }

    @Override
    public void onResponse(d<MyIpDetails> call, a0<MyIpDetails> response) {
        Log.e("TAG", "onResponse::::::::::::::" + response);
        if (response.b()) {
            if (response.b != null) {

                try {



                    SetLocalPreferences setLocalPreferences = new SetLocalPreferences(this.context);

                    Log.e("api--","re");
                    if (setLocalPreferences.getMyIp().equalsIgnoreCase(response.b.getYouare())
                            && setLocalPreferences.getBlock() ==  (response.b.isBlock())
                    ) {
                        // same
                        Log.e("api--","true");
                        VpnProfileFragment.reconnectWithSavedProfile(this.mf);
                    } else {
                        Log.e("api--","false");
                        // different
                        mf.fetchProfileFromServer("def", "normal", mf.getActivity());

                    }

                    // These are saved after the comparison, so the next check compares against
                    // this response.
                    setLocalPreferences.setMyIp(response.b.getYouare());
                    setLocalPreferences.setBlock(response.b.isBlock());

                }catch (Exception e){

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
    public void onFailure(d<MyIpDetails> call, Throwable t) {
        VpnProfileFragment.reconnectWithSavedProfile(this.mf);
    }
}
