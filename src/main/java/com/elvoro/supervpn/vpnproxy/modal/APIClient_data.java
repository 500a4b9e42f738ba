/*
 * Builds a Retrofit client against the static baseUrl, with an OkHttp interceptor that reads each
 * response body fully into memory before the response reaches the Gson converter. getClient wires
 * together the interceptor, base URL and converter. getResponseString does the buffering and
 * returns a copy of the body text, which the interceptor throws away.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient_data {

    /**
     * Base URL of the app list API; a setting, so a test can point it at a local server.
     */
    public static String baseUrl = "http://203.0.113.10/";

    /**
     * Builds a new client on every call and reads baseUrl at that moment, so a change to baseUrl
     * only affects clients built afterwards.
     */
    public static Retrofit getClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // The returned string is dropped; the call is made only to buffer the body, and
                // the same response object is passed on.
                getResponseString(response);
                return response;

            }
        };
        clientBuilder.addInterceptor(interceptor);
        OkHttpClient client = clientBuilder.build();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        return retrofitBuilder.build();
    }

    public static String getResponseString(Response response) {
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            // If buffering fails, the exception is printed and the method goes on with whatever
            // bytes are already buffered.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.getBuffer();

        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // charset(default) gives the charset declared in the content type, or UTF-8 when none
            // is declared.
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        if (charset == null) {
            return " ";
        } else {
            // Reads from a clone so the original buffer keeps its bytes for the converter that
            // reads the body later.
            return buffer.clone().readString(charset);
        }
    }
}
