/*
 * Gson model for one entry of the app_list array in a profile reply. It maps the JSON keys id,
 * app_name and package_name onto fields with plain getters and setters.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import com.google.gson.annotations.SerializedName;

public class DisconnectAppListModel {

    /**
     * Gson fills the fields directly by reflection, so the setters are not needed for parsing, and
     * a key missing from the JSON leaves its field null.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("app_name")
    private String appName;
    /**
     * The JSON key is package_name with an underscore; a mismatch here leaves packageName null
     * without any error.
     */
    @SerializedName("package_name")
    private String packageName;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 
     * @param appName
     *     The app_name
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 
     * @return
     *     The packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 
     * @param packageName
     *     The package_name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
