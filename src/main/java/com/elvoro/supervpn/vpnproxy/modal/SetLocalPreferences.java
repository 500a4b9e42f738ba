/*
 * Wraps one SharedPreferences file, named by PREF_NAME, with a getter and a setter for each key.
 * Every setter opens a new editor, writes one value and commits synchronously before returning. So
 * a read right after a set sees the new value, but the write blocks the calling thread on disk.
 * Getters return fixed defaults for keys never set: null for most strings, false for most flags,
 * and true for the two ad flags. The key constants are public so other code can reach the same
 * entries.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import android.content.Context;
import android.content.SharedPreferences;

public class SetLocalPreferences {

    /**
     * Changing this name moves all reads and writes to a different, empty file.
     */
    public static final String PREF_NAME = "VpnNew";
    /**
     * These string values are the keys stored on disk; changing one leaves earlier saved values
     * unreachable under the new key.
     */
    public static final String USER_LAUNCH = "userLaunch";
    public static final String USER_SWITCH = "userSwitchPanel";
    public static final String USER_SELECTED_SETTINGS = "userSelectedSettings";
    /**
     * The constant's name and its stored key differ; only the string typeOpenVpn matters on disk.
     */
    public static final String IS_USE_OPENVPN_3 = "typeOpenVpn";
    public static final String MY_IP = "user_my_ip";
    public static final String USER_LOG_DATA = "log_data";

    public static final String MY_BLOCK = "my_block";

    public static final String PROFILE_LOCATION = "profileLocation";

    public static final String USER_PROFILE_NAME = "userProfileName";
    public static final String USER_PROFILE_PASSWORD = "userProfilePassword";
    public static final String USER_PROFILE = "userProfile";
    public static final String USER_PROFILE_ID = "userProfileID";
    public static final String FAST_URL = "profileDtls";
    public static final String USER_LOCATION = "userLocation";
    public static final String USER_LOCATION_IMAGE = "userLocationImage";
    public static final String FIRBASE_ENABLE = "firbaseEnable";
    public static final String TERMSANDCONDITION = "terms_and_condition";
    public static final String APP_LIST = "selectedAppList";
    public static final String USER_ADDENABLE = "user_add_enable";
    public static final String INTERSITIAL_ADDENABLE = "intersitial_add_enable";


    public static final String START_USER_NAME_PROFILE = "start_user_name_profile";
    public static final String START_USER_PASS_PROFILE = "start_user_pass_profile";
    public static final String START_USER_DOMAIN_PROFILE = "start_user_domain_profile";
    public static final String USER_DOMAIN_PROFILE = "user_domain_profile";
    public static final String USER_BASE_URL = "userBaseUrl";
    public static final String USER_GIT_BASE_URL = "gitBaseUrl";
    public static final String GIT_ENABLE = "gitEnable";


    /**
     * Opened once in the constructor and shared by every getter and setter.
     */
    public SharedPreferences sharePref;
    /**
     * Replaced by each setter with a fresh editor, so it carries no pending changes from one call
     * to the next.
     */
    public SharedPreferences.Editor editor;
    public Context mContext;
    /**
     * 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    public int PRIVATE_MODE = 0;

    /**
     * The context must be non-null, because the preferences file is opened from it right away.
     */
    public SetLocalPreferences(Context con) {
        this.mContext = con;
        sharePref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public String getUserName() {
        // Returns null until setUserName has stored a value.
        return sharePref.getString(USER_PROFILE_NAME, null);
    }

    public String getUserDomain() {
        // Reads USER_DOMAIN_PROFILE, which is separate from the START_USER_DOMAIN_PROFILE key read
        // by getStartUserDomain.
        return sharePref.getString(USER_DOMAIN_PROFILE, null);
    }

    public String getUserPassword() {
        return sharePref.getString(USER_PROFILE_PASSWORD, null);
    }

    public String getProfileLocation() {
        return sharePref.getString(PROFILE_LOCATION, null);
    }

    public String getUserProfile() {
        return sharePref.getString(USER_PROFILE, null);
    }

    public String getUserProfileId() {
        return sharePref.getString(USER_PROFILE_ID, null);
    }

    public boolean getBlock() {
        // False until setBlock has been called.
        return sharePref.getBoolean(MY_BLOCK,false);
    }

    public String getUserLocation() {
        return sharePref.getString(USER_LOCATION, null);
    }

    public boolean getUserSettings() {
        return sharePref.getBoolean(USER_SELECTED_SETTINGS,false);
    }

    public boolean getFastSwitch() {
        return sharePref.getBoolean(USER_SWITCH,false);
    }

    public String getFastVpn() {
        // Defaults to the literal "def" rather than null, so an unset value is never null here.
        return sharePref.getString(FAST_URL,"def");
    }

    public boolean getNewLaunch() {
        return sharePref.getBoolean(USER_LAUNCH,false);
    }

    public boolean getOpenVpn() {
        return sharePref.getBoolean(IS_USE_OPENVPN_3,false);
    }

    public String getMyIp() {
        // An empty string, not null, when no address has been saved.
        return sharePref.getString(MY_IP, "");
    }

    public String getLogDataValue() {
        // Falls back to a fixed built-in string when nothing has been saved; setLogDataValue
        // replaces it.
        return sharePref.getString(USER_LOG_DATA, "YVduZlQ1NGQyZTVzZDRCajE1S08");
    }

    public String getStartUserName() {
        return sharePref.getString(START_USER_NAME_PROFILE, null);
    }

    public String getStartUserPass() {
        return sharePref.getString(START_USER_PASS_PROFILE, null);
    }

    public String getStartUserDomain() {
        return sharePref.getString(START_USER_DOMAIN_PROFILE, null);
    }

    public boolean getTermsandCondition() {
        return sharePref.getBoolean(TERMSANDCONDITION,false);
    }

    public boolean getFirbaseEnable() {
        return sharePref.getBoolean(FIRBASE_ENABLE,false);
    }

    public boolean getGitEnable() {
        return sharePref.getBoolean(GIT_ENABLE,false);
    }

    public String getGitBaseUrl() {
        return sharePref.getString(USER_GIT_BASE_URL, null);
    }

    public String getBaseUrl() {
        return sharePref.getString(USER_BASE_URL, null);
    }

    public boolean getAddEnable() {
        // Defaults to true, so ads stay enabled until setAddEnable(false) has been committed.
        return sharePref.getBoolean(USER_ADDENABLE,true);
    }

    public boolean getInterstitialAddEnable() {
        // Also defaults to true, independent of getAddEnable.
        return sharePref.getBoolean(INTERSITIAL_ADDENABLE,true);
    }

    public void setUserName(String value) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_NAME, value);
        // commit writes to disk before returning; its boolean success result is not checked.
        editor.commit();
    }

    public void setOpenVpn(boolean value) {
        editor = sharePref.edit();
        // Stored under the key typeOpenVpn, which getOpenVpn reads back.
        editor.putBoolean(IS_USE_OPENVPN_3, value);
        editor.commit();
    }


    public void setBlock(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(MY_BLOCK, value);
        editor.commit();
    }

    public void setUserDomain(String value) {
        editor = sharePref.edit();
        editor.putString(USER_DOMAIN_PROFILE, value);
        editor.commit();
    }

    public void setUserPassword(String value) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_PASSWORD, value);
        editor.commit();
    }

    public void setProfileLocation(String value) {
        editor = sharePref.edit();
        editor.putString(PROFILE_LOCATION, value);
        editor.commit();
    }

    public void setUserProfile(String value) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE, value);
        editor.commit();
    }

    public void setUserProfileId(String value) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_ID, value);
        editor.commit();
    }

    public void setUserLocation(String value) {
        editor = sharePref.edit();
        editor.putString(USER_LOCATION, value);
        editor.commit();
    }

    public void setFastVpn(String value) {
        editor = sharePref.edit();
        editor.putString(FAST_URL, value);
        editor.commit();
    }

    public void setLocationImage(int value) {
        editor = sharePref.edit();
        // Stored as an int, so it must be read with getInt; reading this key with getString would
        // throw ClassCastException.
        editor.putInt(USER_LOCATION_IMAGE, value);
        editor.commit();
    }

    public void setUserSettings(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(USER_SELECTED_SETTINGS, value);
        editor.commit();
    }

    public void setFastSwitch(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(USER_SWITCH, value);
        editor.commit();
    }

    public void setNewLaunch(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(USER_LAUNCH, value);
        editor.commit();
    }

    public void setMyIp(String value) {
        editor = sharePref.edit();
        editor.putString(MY_IP, value);
        editor.commit();
    }

    public void setLogDataValue(String value) {
        editor = sharePref.edit();
        // Once written, this value replaces the built-in default returned by getLogDataValue.
        editor.putString(USER_LOG_DATA, value);
        editor.commit();
    }


    public void setStartUserName(String value) {
        editor = sharePref.edit();
        // Written under START_USER_NAME_PROFILE, separate from the USER_PROFILE_NAME key used by
        // setUserName.
        editor.putString(START_USER_NAME_PROFILE, value);
        editor.commit();
    }

    public void setStartUserPass(String value) {
        editor = sharePref.edit();
        editor.putString(START_USER_PASS_PROFILE, value);
        editor.commit();
    }

    public void setStartUserDomain(String value) {
        editor = sharePref.edit();
        editor.putString(START_USER_DOMAIN_PROFILE, value);
        editor.commit();
    }

    public void setTermsandCondition(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(TERMSANDCONDITION, value);
        editor.commit();
    }

    public void setFirebase(boolean value) {
        editor = sharePref.edit();
        // Writes FIRBASE_ENABLE, the key that getFirbaseEnable reads.
        editor.putBoolean(FIRBASE_ENABLE, value);
        editor.commit();
    }

    public void setGitEnable(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(GIT_ENABLE, value);
        editor.commit();
    }

    public void setGitBaseUrl(String value) {
        editor = sharePref.edit();
        editor.putString(USER_GIT_BASE_URL, value);
        editor.commit();
    }

    public void setBaseUrl(String value) {
        editor = sharePref.edit();
        // Stored as given; a null value passed to putString removes the key, so getBaseUrl then
        // returns null again.
        editor.putString(USER_BASE_URL, value);
        editor.commit();
    }

    public void setAddEnable(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(USER_ADDENABLE, value);
        editor.commit();
    }

    public void setInterstitialAddEnable(boolean value) {
        editor = sharePref.edit();
        editor.putBoolean(INTERSITIAL_ADDENABLE, value);
        editor.commit();
    }

}
