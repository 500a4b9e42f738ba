/*
 * Gson model for the locations response; the JSON "locations" array maps to data, which stays null
 * if absent.
 */
package com.elvoro.supervpn.vpnproxy.ui.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationMain {
    @SerializedName("locations")
    public List<LocationItem> data = null;

    public List<LocationItem> getData() {
        return data;
    }
}
