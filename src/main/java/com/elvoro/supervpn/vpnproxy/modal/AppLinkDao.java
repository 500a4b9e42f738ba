package com.elvoro.supervpn.vpnproxy.modal;

import java.util.List;

public interface AppLinkDao {

    public List<VpnLinkAddress> getAllLinkAddress();

    public int getAllLinkCount();

    int deleteLinkItem(String address);

    void insertLink(VpnLinkAddress vpnAppItem);
}
