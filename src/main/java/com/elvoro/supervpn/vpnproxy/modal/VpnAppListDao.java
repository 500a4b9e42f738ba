package com.elvoro.supervpn.vpnproxy.modal;

import java.util.List;

public interface VpnAppListDao {

    void deleteAll();

    public List<VpnAppItem> getAllAppList();

    public int getAllAppCount();

    int deleteAppItem(String appPackage);

    void insert(VpnAppItem vpnAppItem);
}
