package com.elvoro.supervpn.vpnproxy.ui.location;

import h.c.d.z.b;

import java.util.List;

public class LocationMain {
    @b("locations")
    public List<LocationItem> data = null;

    /**
     * LocationSet treats null and empty alike. No adapter is set and the progress view stays as it
     * was.
     */
    public List<LocationItem> getData() {
        return data;
    }
}
