/*
 * Hands out one shared DataCreator that inserts app and link rows through the database passed to
 * the first call of with.
 */
package com.elvoro.supervpn.vpnproxy.modal;

public class DataCreator {

    private static VpnSetDataBase sHelper;
    private static DataCreator instance;

    /**
     * Only the first non-null helper is kept and later ones are ignored. Until one is set, both
     * add methods do nothing.
     */
    public static DataCreator with(VpnSetDataBase helper) {
        if (sHelper == null) {
            sHelper = helper;
        }
        if (instance == null) {
            instance = new DataCreator();
        }

        return instance;
    }

    public void addAppList(VpnAppItem appItem) {
        if(sHelper != null) {
            sHelper.appListDao().insert(appItem);
        }
    }

    public void addLinkList(VpnLinkAddress appLink) {
        if(sHelper != null) {
            sHelper.appLinkDao().insertLink(appLink);
        }
    }
}
