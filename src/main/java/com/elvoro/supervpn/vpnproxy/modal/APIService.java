/*
 * Declares the Retrofit endpoints used with clients from retrofitCommon. Relative paths resolve
 * against the base URL that the caller's Retrofit instance was built with.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import com.elvoro.supervpn.vpnproxy.ui.location.LocationMain;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIService {

    @GET
    Call<ResponseBody> getMainBase(@Url String url);

    @GET("servers.php")
    Call<LocationMain> getLocation(
            @Query("app") String app);


    @FormUrlEncoded
    @POST("createnew.php")
    Call<VPNProfileModel> getProfile(
            @Field("country") String country,
            @Field("type") String type,
            @Field("play") String play,
            @Field("lock") String lock);


    @GET("whoami.php")
    Call<MyIpDetails> getMyIP();
}
