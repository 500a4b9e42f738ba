package com.elvoro.supervpn.vpnproxy.modal;

import p.d;
import p.h0.c;
import p.h0.e;
import p.h0.o_2;

public interface APIInterface {

    @e
    @o_2("console/api/api.php")
    d<AppList>doGetAppList(
            @c("account_name") String account_num
    );
}
