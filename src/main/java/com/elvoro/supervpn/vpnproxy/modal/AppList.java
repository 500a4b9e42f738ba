/*
 * A Gson model whose only field is filled from the app_list JSON array; getAppList returns null
 * when that key is absent.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the app list request.
 */
public class AppList {
    @SerializedName("app_list")
    private List<VpnAppItem> appList;

    public List<VpnAppItem> getAppList() {
        return appList;
    }
}
