/*
 * Gson model for the whoami.php reply: the caller's address as text under youare, plus a block
 * flag.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import com.google.gson.annotations.SerializedName;

public class MyIpDetails {

    @SerializedName("youare")
    private String youare;
    /**
     * Primitive, so a reply without a block key reads as false.
     */
    @SerializedName("block")
    private boolean block;

    /**
     * 
     * @return
     *     The youare
     */
    public String getYouare() {
        return youare;
    }

    /**
     * 
     * @param youare
     *     The youare
     */
    public void setYouare(String youare) {
        this.youare = youare;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }
}
