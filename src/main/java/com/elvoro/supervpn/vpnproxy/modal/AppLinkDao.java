/*
 * Room data access for the vpn_link_address table: read all rows, count them, delete by exact
 * address, and insert one row.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppLinkDao {

    @Query("SELECT * FROM vpn_link_address")
    public List<VpnLinkAddress> getAllLinkAddress();

    @Query("SELECT COUNT(*) FROM vpn_link_address")
    public int getAllLinkCount();

    /**
     * Returns the number of rows deleted; every row with that address is removed, so duplicates go
     * together.
     */
    @Query("DELETE FROM vpn_link_address WHERE linkAddress = :address")
    int deleteLinkItem(String address);

    @Insert
    void insertLink(VpnLinkAddress linkAddress);
}
