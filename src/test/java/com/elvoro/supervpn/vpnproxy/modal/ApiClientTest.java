/*
 * Calls the app list endpoint through the app's Retrofit client against the local server and
 * checks the parsed list. It then sends the same form post through the client's raw OkHttp factory
 * and checks that getResponseString returns the body text.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvoro.supervpn.vpnproxy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Response;
import retrofit2.Retrofit;

/** The app list job: APIClient_data's client asks the local server for an account's apps. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void appListComesBackThroughTheInterceptor() throws Exception {
        Retrofit retrofit = APIClient_data.getClient();
        // "elvoro" is sent as the account name.
        Response<AppList> response = retrofit.create(APIInterface.class).doGetAppList("elvoro").execute();
        // The interceptor read the whole body first; the converter still parsed all of it.
        List<VpnAppItem> apps = response.body().getAppList();
        assertEquals(3, apps.size());
        assertEquals("Super VPN Asia", apps.get(1).getAppName());
        assertEquals("com.example.speedtest", apps.get(2).getAppPackage());

        // The same endpoint and form field as the interface call, built by hand to get a raw
        // response.
        okhttp3.Response raw = ((OkHttpClient) retrofit.callFactory()).newCall(new Request.Builder()
                .url(APIClient_data.baseUrl + "console/api/api.php")
                .post(new FormBody.Builder().add("account_name", "elvoro").build()).build()).execute();
        String text = APIClient_data.getResponseString(raw);
        assertTrue(text, text.startsWith("{\"app_list\":[{\"app_name\":\"Super VPN\""));
        // The body is still readable after getResponseString and gives the same text.
        assertEquals(text, raw.body().string());
    }
}
