/*
 * Tests OpenPlatformApi's calls against the fake backend; before each test, one app with two data
 * types and the user's mobile are put into the backend's content. Each call returns a Single. run
 * subscribes a TestObserver and waits up to 5 s for a value or an error, data takes the value, and
 * error casts the first error to ApiError. One test walks from init code through token, consent,
 * binding and unbinding, each call using what an earlier one returned; the other checks the error
 * codes and an offline failure that sends no request.
 */
package com.garneren.lib.openplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.openplatform.net.OpenPlatformApi;
import com.garneren.lib.openplatform.resp.UserInfoResp;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/**
 * A third-party app asks for the user's data: init code, app info, token, its permissions and
 * protocol, the user's consent, the data, binding and unbinding.
 */
public class OpenPlatformApiTest extends AppTest {

    /**
     * Runs before each test; app1 is the only app, so app2 is unknown.
     */
    @Before
    public void anApp() {
        Map<String, Object> app = new HashMap<>();
        app.put("appId", "app1");
        app.put("name", "公积金查询");
        app.put("dataTypes", Arrays.asList("mobile", "name"));
        backend.content("openApps").add(app);
        Map<String, Object> mobile = new HashMap<>();
        mobile.put("type", "mobile");
        mobile.put("value", "13800000012");
        backend.content("openProfile").add(mobile);
    }

    /**
     * Waiting on either count lets one helper serve both the success and the failure checks.
     */
    private static <T> TestObserver<T> run(Single<T> call) {
        TestObserver<T> observer = call.test();
        AppRunner.waitFor(() -> observer.valueCount() + observer.errorCount() > 0, Duration.ofSeconds(5));
        return observer;
    }

    private static <T> T data(Single<T> call) {
        TestObserver<T> observer = run(call);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static ApiError error(Single<?> call) {
        TestObserver<?> observer = run(call);
        return (ApiError) observer.errors().get(0);
    }

    @Test
    public void theTenCallsTakeAnAppFromInitCodeToUnbinding() {
        String initCode = data(OpenPlatformApi.fetchInitCode("app1")).initCode;
        assertEquals("公积金查询", data(OpenPlatformApi.fetchAppInfo("app1", initCode)).appName);
        String token = data(OpenPlatformApi.requestToken(initCode)).token;
        // Before consent the app is not authorized; submitting the mobile type grants it and
        // returns the mobile's value.
        assertFalse(data(OpenPlatformApi.fetchAuthStatus("app1", token)).authorized);
        assertTrue(data(OpenPlatformApi.fetchProtocol("app1", token)).protocolName.contains("公积金查询"));
        assertEquals(Arrays.asList("mobile", "name"), data(OpenPlatformApi.fetchPermissions("app1", token)).userDataTypes);

        UserInfoResp granted = data(OpenPlatformApi.submitUserDataTypes("app1", token, Arrays.asList("mobile")));
        assertEquals("13800000012", granted.userData.get("mobile"));
        assertTrue(data(OpenPlatformApi.fetchAuthStatus("app1", token)).authorized);
        // Binding yields an openId that account info then reports, so bindUser has to run before
        // fetchAccountInfo.
        String openId = data(OpenPlatformApi.bindUser("app1", token)).openId;
        assertNotNull(openId);
        UserInfoResp account = data(OpenPlatformApi.fetchAccountInfo("app1", token));
        assertEquals(openId, account.openId);
        assertEquals("13800000012", account.userData.get("mobile"));
        assertNotNull(data(OpenPlatformApi.unbindUser("app1", token)));
    }

    @Test
    public void aCodeOtherThan200OrNoNetworkIsAnApiError() {
        // An unknown app id fails with code 4001 and a message.
        ApiError unknownApp = error(OpenPlatformApi.fetchInitCode("app2"));
        assertEquals(4001, unknownApp.getCode());
        assertEquals("应用不存在", unknownApp.getMsg());
        String initCode = data(OpenPlatformApi.fetchInitCode("app1")).initCode;
        String token = data(OpenPlatformApi.requestToken(initCode)).token;
        // Reusing an init code is rejected with 4002, so each code yields one token. Account info
        // before binding gives 4003, a data type the app did not list gives 4005, and an unknown
        // app with a valid token gives 401.
        assertEquals(4002, error(OpenPlatformApi.requestToken(initCode)).getCode());
        assertEquals(4003, error(OpenPlatformApi.fetchAccountInfo("app1", token)).getCode());
        assertEquals(4005, error(OpenPlatformApi.submitUserDataTypes("app1", token, Arrays.asList("idCard"))).getCode());
        assertEquals(401, error(OpenPlatformApi.fetchProtocol("app2", token)).getCode());

        // With no active network the call fails with code -1 before any request, so the backend's
        // request count stays the same.
        int sent = backend.requests.size();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ApiError offline = error(OpenPlatformApi.fetchAuthStatus("app1", token));
        assertEquals(-1, offline.getCode());
        assertEquals("当前网络不佳，请稍后重试", offline.getMsg());
        assertEquals(sent, backend.requests.size());
    }
}
