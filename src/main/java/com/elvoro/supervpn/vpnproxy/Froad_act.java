/*
 * Displays the activity_froad layout and does nothing else.
 */
package com.elvoro.supervpn.vpnproxy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Froad_act extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_froad);
    }
}
