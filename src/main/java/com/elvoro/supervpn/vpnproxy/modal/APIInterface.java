/*
 * Declares one Retrofit call that POSTs the account name as a form field and maps the reply to
 * AppList with Gson.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {

    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<AppList>doGetAppList(
            @Field("account_name") String account_num
    );
}
