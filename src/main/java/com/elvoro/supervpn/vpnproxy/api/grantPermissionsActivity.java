/*
 * Carries a profile id from the launching intent to vpnserviceopen, passing through Android's VPN
 * consent step. onCreate either launches the system consent activity or, when consent already
 * exists, calls onActivityResult directly with RESULT_OK. Both paths therefore share one place
 * that starts the service and finishes.
 */
package com.elvoro.supervpn.vpnproxy.api;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.elvoro.supervpn.vpnproxy.core.vpnserviceopen;

/**
 * Asks Android for VPN permission, then starts vpnserviceopen for the profile whose id arrives
 * under "<package name>.UUID", and finishes. A refusal starts nothing.
 */
public class grantPermissionsActivity extends Activity {
    public String profileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onActivityResult runs later, after the consent screen returns.
        profileId = getIntent().getStringExtra(getPackageName() + ".UUID");
        // prepare() returns null when the permission is already granted.
        Intent prepareIntent = VpnService.prepare(this);
        if (prepareIntent != null) {
            startActivityForResult(prepareIntent, 0);
        } else {
            // Calling onActivityResult directly reuses the granted path without a second copy of
            // the start logic.
            onActivityResult(0, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Intent serviceIntent = new Intent(this, vpnserviceopen.class);
            serviceIntent.putExtra(getPackageName() + ".UUID", profileId);
            startService(serviceIntent);
        }
        // Finishes on refusal as well, so the activity never stays on screen.
        finish();
    }
}
