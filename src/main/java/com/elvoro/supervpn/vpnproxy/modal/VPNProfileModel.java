/*
 * Gson model for the createnew.php profile reply, holding connection details, status fields and an
 * optional list of apps. Keys are matched through SerializedName, so a field name may differ from
 * its JSON key: viewAds reads int_ads, errorLog reads error_log, and server reads the capitalised
 * Server. Boxed Boolean fields stay null when their key is missing, while the primitive dname
 * becomes false. So only the boxed fields can tell a missing key apart from false.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VPNProfileModel {

    @SerializedName("url")
    private String url;
    @SerializedName("model")
    private String model;
    /**
     * Primitive, so a missing dname key parses as false.
     */
    @SerializedName("dname")
    private boolean dname;
    /**
     * Boxed, so it is null when the reply has no error key, and unboxing it directly in a
     * condition would throw NullPointerException.
     */
    @SerializedName("error")
    private Boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("id")
    private String id;
    @SerializedName("deviceid")
    private String deviceid;
    @SerializedName("flag")
    private String flag;
    @SerializedName("sessionid")
    private String sessionid;
    @SerializedName("myip")
    private String myip;
    /**
     * The JSON key is int_ads, not viewAds; if the annotation value does not match the reply, the
     * field stays null without any error.
     */
    @SerializedName("int_ads")
    private Boolean viewAds;
    @SerializedName("redirect")
    private Boolean redirect;
    @SerializedName("error_log")
    private String errorLog;
    /**
     * The key match is case-sensitive, and this one starts with a capital S.
     */
    @SerializedName("Server")
    private String server;
    @SerializedName("branch")
    private String branch;

    /**
     * Starts null and stays null when app_list is absent; Gson sets a new list when the key is
     * present.
     */
    @SerializedName("app_list")
    private List<DisconnectAppListModel> appList = null;


    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return
     *     The model
     */
    public String getModel() {
        return model;
    }

    /**
     * 
     * @param model
     *     The model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 
     * @return
     *     The dname
     */
    public boolean isDname() {
        return dname;
    }

    /**
     * 
     * @param dname
     *     The dname
     */
    public void setDname(boolean dname) {
        this.dname = dname;
    }

    /**
     * 
     * @return
     *     The error
     */
    public Boolean getError() {
        // May return null; see the field.
        return error;
    }

    /**
     * 
     * @param error
     *     The error
     */
    public void setError(Boolean error) {
        this.error = error;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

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
     *     The deviceid
     */
    public String getDeviceid() {
        return deviceid;
    }

    /**
     * 
     * @param deviceid
     *     The deviceid
     */
    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * 
     * @return
     *     The flag
     */
    public String getFlag() {
        return flag;
    }

    /**
     * 
     * @param flag
     *     The flag
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * 
     * @return
     *     The sessionid
     */
    public String getSessionid() {
        return sessionid;
    }

    /**
     * 
     * @param sessionid
     *     The sessionid
     */
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * 
     * @return
     *     The myip
     */
    public String getMyip() {
        return myip;
    }

    /**
     * 
     * @param myip
     *     The myip
     */
    public void setMyip(String myip) {
        this.myip = myip;
    }

    /**
     * 
     * @return
     *     The viewAds
     */
    public Boolean getViewAds() {
        // Null when the reply had no int_ads key.
        return viewAds;
    }

    /**
     * 
     * @param viewAds
     *     The int_ads
     */
    public void setViewAds(Boolean viewAds) {
        this.viewAds = viewAds;
    }

    /**
     * 
     * @return
     *     The redirect
     */
    public Boolean getRedirect() {
        // Null when the reply had no redirect key.
        return redirect;
    }

    /**
     * 
     * @param redirect
     *     The redirect
     */
    public void setRedirect(Boolean redirect) {
        this.redirect = redirect;
    }

    /**
     * 
     * @return
     *     The errorLog
     */
    public String getErrorLog() {
        return errorLog;
    }

    /**
     * 
     * @param errorLog
     *     The error_log
     */
    public void setErrorLog(String errorLog) {
        this.errorLog = errorLog;
    }

    /**
     * 
     * @return
     *     The server
     */
    public String getServer() {
        return server;
    }

    /**
     * 
     * @param server
     *     The Server
     */
    public void setServer(String server) {
        this.server = server;
    }


    /**
     * 
     * @return
     *     The branch
     */
    public String getBranch() {
        return branch;
    }

    /**
     * 
     * @param branch
     *     The branch
     */
    public void setBranch(String branch) {
        this.branch = branch;
    }

    public List<DisconnectAppListModel> getAppList() {
        // Null when the reply had no app_list, so check before iterating.
        return appList;
    }

    public void setAppList(List<DisconnectAppListModel> appList) {
        this.appList = appList;
    }

}
