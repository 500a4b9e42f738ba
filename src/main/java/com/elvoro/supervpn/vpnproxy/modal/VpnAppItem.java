/*
 * A model shared by Gson and Room. Gson fills the name and package from app_name and package_name,
 * and Room stores each item as a row of vpn_app_list. The getters and setters give Room access to
 * the private fields.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * An app of the app list, read from JSON and stored in the vpn_app_list table.
 */
@Entity(tableName = "vpn_app_list")
public class VpnAppItem {
    /**
     * With autoGenerate, Room treats 0 as unset, so an item inserted with intId 0 gets the next
     * generated row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int intId;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("package_name")
    private String appPackage;

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
