package com.elvoro.supervpn.vpnproxy.modal;

import com.elvoro.supervpn.vpnproxy.ui.location.LocationMain;

import n.m0;

import p.d;
import p.h0.c;
import p.h0.e;
import p.h0.f;
import p.h0.o_2;
import p.h0.t;
import p.h0.y;

public interface APIService {

    @f
    d<m0> getMainBase(@y String url);

    @f("servers.php")
    d<LocationMain> getLocation(
            @t("app") String app);


    @e
    @o_2("createnew.php")
    d<VPNProfileModel> getProfile(
            @c("country") String country,
            @c("type") String type,
            @c("play") String play,
            @c("lock") String lock);


    @f("whoami.php")
    d<MyIpDetails> getMyIP();
}
