package app.dialogs;

import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;

import h.c.c.o.r.w;
import h.c.c.o.r.x;

public class ConfigCallback implements h.c.c.o.n_2 {
    public final VpnProfileFragment mf;

    public ConfigCallback(VpnProfileFragment mf) {
        this.mf = mf;
    }

    @Override
    public void b(h.c.c.o.a snapshot) {

        try {

            String url = h.c.c.o.r.x0.l.a.b(snapshot.a_4.c.getValue(), String.class);
            if(url!=null){
                if(!url.trim().isEmpty()){

                    SetLocalPreferences setLocalPreferences = new SetLocalPreferences(mf.getActivity());
                    setLocalPreferences.setBaseUrl(url);
                }

            }
            Log.e("apptittle",""+url);

        }catch (Exception e){}


        // This runs whether or not a URL was stored.
        h.c.c.o.g_2 client = h.c.c.o.g_2.b();
        client.a();
        h.c.c.o.r.n_2 registry = client.c_3;
        x serviceState = x.b;
        registry.l(new w(registry));
    }

    @Override
    public void a(h.c.c.o.b error) {

    }
}
