package com.elvoro.supervpn.vpnproxy.modal;

import android.util.Base64;

import java.util.concurrent.TimeUnit;

import n.e0;
import n.q0.c;

import p.b0;
import p.g0.a.a;

public class retrofitCommon {

    public static String longToIp(String longip) {
        Long ip = Long.valueOf(longip);
        StringBuilder sb = new StringBuilder(15);
        for (int i = 0; i < 4; i++) {
            sb.insert(0, Long.toString(ip & 0xff));
            if (i < 3) {
                sb.insert(0, '.');
            }
            ip = ip >> 8;
        }
        return sb.toString();
    }

    public static APIService getAPIService(String hostName) {
        e0.a client = new e0.a();
        client.z = c.b("timeout", 5L, TimeUnit.SECONDS);
        client.y = c.b("timeout", 5L, TimeUnit.SECONDS);
        client.A = c.b("timeout", 5L, TimeUnit.SECONDS);
        e0 clientHost = new e0(client);
        b0.b zoomBuilder = new b0.b();
        zoomBuilder.b("https://" + hostName + "/");
        zoomBuilder.f(clientHost);
        zoomBuilder.a(a.c());
        return zoomBuilder.d().a(APIService.class);
    }

    public static APIService getAPIServiceNormal(String hostName) {
        e0.a client = new e0.a();
        e0 clientHost = new e0(client);
        b0.b zoomBuilder = new b0.b();
        zoomBuilder.b("https://" + hostName);
        zoomBuilder.f(clientHost);
        zoomBuilder.a(a.c());
        return zoomBuilder.d().a(APIService.class);
    }


    public static String getDetails(String jobid, String hashed, boolean emailnotify) {
        long ogjob = 0;
        long hash = 0;
        try {
            jobid = new String(Base64.decode(jobid, Base64.DEFAULT), "UTF-8");
            hashed = new String(Base64.decode(hashed, Base64.DEFAULT), "UTF-8");
            if (emailnotify) {
                return jobid;
            }
            try {
                ogjob = Long.parseLong(jobid);
                hash = Long.parseLong(hashed);
            } catch (NumberFormatException e) {

            }

            if (ogjob <= 0) {
                ogjob -= hash;
                return ogjob + "";
            } else {
                return "";
            }

        } catch (Exception e) {
            return "";
        }
    }

    public static String getItoLog(String jobid, String hashed, boolean emailnotify) {
        long ogjob = 0;
        long hash = 0;
        try {
            hashed = new String(Base64.decode(hashed, Base64.DEFAULT), "UTF-8");
            jobid = new String(Base64.decode(jobid, Base64.DEFAULT), "UTF-8");
            if (emailnotify) {
                return jobid;
            }
            try {
                ogjob = Long.parseLong(jobid);
                hash = Long.parseLong(hashed);
            } catch (NumberFormatException e) {

            }

            if (ogjob <= 0) {
                ogjob -= hash;
                return longToIp(ogjob + "");
            } else {
                return "";
            }

        } catch (Exception e) {
            return "";
        }
    }
}
