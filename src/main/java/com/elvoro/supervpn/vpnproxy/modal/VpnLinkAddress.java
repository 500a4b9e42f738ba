/*
 * Room entity for one row of vpn_link_address: a stored link string with a boolean type flag. It
 * is Serializable so it can be passed around whole, and Room reads and writes it through its
 * getters and setters.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "vpn_link_address")
public class VpnLinkAddress implements Serializable {

    /**
     * Leave it at 0 before inserting, and Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int intId;
    private String linkAddress;
    /**
     * Stored as a column of its own, separate from linkAddress; deleteLinkItem matches on
     * linkAddress alone.
     */
    private boolean type;

    public int getIntId() {
        return intId;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public boolean isType() {
        return type;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
