/*
 * Reads a Firebase Realtime Database value, saves it as the app's base URL when it is a non-blank
 * string, then takes the database client offline.
 */
package app.dialogs;

import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ConfigCallback implements ValueEventListener {
    public final VpnProfileFragment mf;

    public ConfigCallback(VpnProfileFragment mf) {
        this.mf = mf;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {

        try {

            String url = snapshot.getValue(String.class);
            // A null or whitespace-only value leaves the stored base URL unchanged, and a value
            // that cannot convert to String throws into the empty catch.
            if(url!=null){
                if(!url.trim().isEmpty()){

                    SetLocalPreferences setLocalPreferences = new SetLocalPreferences(mf.getActivity());
                    setLocalPreferences.setBaseUrl(url);
                }

            }
            Log.e("apptittle",""+url);

        }catch (Exception e){}


        // This runs after the try block, so the client goes offline whether or not a URL was
        // saved.
        FirebaseDatabase.getInstance().goOffline();
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
