package com.elvoro.supervpn.vpnproxy.modal;

import java.io.IOException;
import java.nio.charset.Charset;

import m.n.b.d;

import n.c0;
import n.e0;
import n.l0;
import n.m0;

import o.f;
import o.i_2;

import p.b0;

public class APIClient_data {

    public static b0 getClient() {
        e0.a aVar = new e0.a();
        b0.b bVar = new b0.b();
        n.b0 interceptor = new n.b0() {
            @Override
            public l0 intercept(n.b0.a chain) {
                l0 response = chain.a(chain.b());
                getResponseString(response);
                return response;

            }
        };
        d.e(interceptor, "interceptor");
        aVar.c_3.add(interceptor);
        e0 client = new e0(aVar);
        bVar.b("http://203.0.113.10/");
        bVar.f(client);
        bVar.a(p.g0.a.a.c());
        b0 retrofit = bVar.d();
        return retrofit;
    }

    public static String getResponseString(l0 response) {
        m0 responseBody = response.j;
        i_2 source = responseBody.f();
        try {
            source.q(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        f buffer = source.n();

        Charset charset = Charset.forName("UTF-8");
        c0 contentType = responseBody.c();
        if (contentType != null) {
            charset = contentType.a(Charset.forName("UTF-8"));
        }
        if (charset == null) {
            return " ";
        } else {
            return buffer.clone().T(charset);
        }
    }
}
