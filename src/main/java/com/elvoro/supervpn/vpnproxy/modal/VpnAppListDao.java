/*
 * Room data access for the vpn_app_list table: clear it, read it, count it, and delete or insert
 * single entries.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VpnAppListDao {

    @Query("DELETE FROM vpn_app_list")
    void deleteAll();

    @Query("SELECT * FROM vpn_app_list")
    public List<VpnAppItem> getAllAppList();

    @Query("SELECT COUNT(*) FROM vpn_app_list")
    public int getAllAppCount();

    /**
     * Deletes every row with the given package and returns how many were removed, or 0 if none
     * matched.
     */
    @Query("DELETE FROM vpn_app_list WHERE appPackage = :appPackage")
    int deleteAppItem(String appPackage);

    /**
     * Uses Room's default ABORT conflict strategy, so inserting a row whose primary key already
     * exists throws.
     */
    @Insert
    void insert(VpnAppItem vpnAppItem);
}
