package com.elvoro.supervpn.vpnproxy.modal;

import android.content.Context;

import g.t.h_2;

public abstract class VpnSetDataBase extends h_2 {

    public abstract VpnAppListDao appListDao();
    public abstract com.elvoro.supervpn.vpnproxy.modal.AppLinkDao appLinkDao();

    private static volatile VpnSetDataBase INSTANCE;

    public static VpnSetDataBase getDataBaseValue(final Context context) {
        if (INSTANCE == null) {
            synchronized (VpnSetDataBase.class) {
                if (INSTANCE == null) {
                    h_2.a<VpnSetDataBase> builder = new h_2.a<>(context.getApplicationContext(), VpnSetDataBase.class, "vpn_database");
                    builder.f = true;
                    INSTANCE = (VpnSetDataBase) builder.a();
                }
            }
        }

        return INSTANCE;
    }

}
