package com.elvoro.supervpn.vpnproxy.modal;

import h.c.d.z.b;

public class MyIpDetails {

    @b("youare")
    private String youare;
    @b("block")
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
