/*
 * Builds Retrofit APIService clients for a given host over HTTPS, and turns Base64-encoded numeric
 * strings into numbers or dotted IPv4 text. getDetails and getItoLog share the same steps: decode,
 * parse, then subtract. getItoLog then passes the result through longToIp. Both return an empty
 * string on failure instead of throwing.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import android.util.Base64;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofitCommon {

    /**
     * Takes the low 32 bits and emits the lowest byte first, inserting each at the front. For
     * 3232235777 the bytes come out 1, 1, 168, 192, which gives 192.168.1.1. Non-numeric input
     * throws NumberFormatException.
     */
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

    /**
     * Builds a new client on each call with 5-second read, connect and write timeouts. The
     * trailing slash lets relative endpoint paths resolve under the host.
     */
    public static APIService getAPIService(String hostName) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.readTimeout(5L, TimeUnit.SECONDS);
        client.connectTimeout(5L, TimeUnit.SECONDS);
        client.writeTimeout(5L, TimeUnit.SECONDS);
        OkHttpClient clientHost = client.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://" + hostName + "/");
        retrofitBuilder.client(clientHost);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        return retrofitBuilder.build().create(APIService.class);
    }

    /**
     * Unlike getAPIService, it sets no timeouts and appends no slash to hostName.
     */
    public static APIService getAPIServiceNormal(String hostName) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        OkHttpClient clientHost = client.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://" + hostName);
        retrofitBuilder.client(clientHost);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        return retrofitBuilder.build().create(APIService.class);
    }


    /**
     * With emailnotify true, returns the decoded jobid text without parsing it. Otherwise both
     * decoded strings are parsed as longs. Only when the job value is zero or below is hash
     * subtracted: "-5" and "3" give "-8". A positive job value gives an empty string. An
     * unparsable jobid leaves both values at 0, which gives "0".
     */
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
            // Bad Base64 input raises IllegalArgumentException, which is caught here and turned
            // into an empty string.
            return "";
        }
    }

    /**
     * Same steps as getDetails, except hashed is decoded first and the result is formatted as
     * IPv4. Decoded values "-5" and "3" give -8, whose low 32 bits print as 255.255.255.248.
     */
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
            // Any decoding or formatting failure gives an empty string, the same result as a
            // positive job value.
            return "";
        }
    }
}
