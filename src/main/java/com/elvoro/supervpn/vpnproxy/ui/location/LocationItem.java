/*
 * Gson fills one entry of the location list, mapping the JSON keys name, image and location to the
 * three fields. The fields are read only through the getters, and nothing sets or checks them.
 */
package com.elvoro.supervpn.vpnproxy.ui.location;

import com.google.gson.annotations.SerializedName;

/**
 * One location of the list: its display name, flag image path (joined to the base URL) and the
 * location value sent when connecting.
 */
public class LocationItem {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("location")
    private String location;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocation() {
        return location;
    }
}
