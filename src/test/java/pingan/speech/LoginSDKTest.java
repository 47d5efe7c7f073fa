/*
 * Tests LoginSDK's start-up against a fake backend. initialised returns the success flag and error
 * code as a two-item list, and counting config POSTs in backend.requests tells a fresh fetch from
 * a cached config. Stored values are read back through AesUtil decryption. The cases cover weekly
 * refresh, an unknown app, a null context, an unreachable service and an answer missing its time
 * mark.
 */
package pingan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;

import java.util.Arrays;

import pingan.speech.login.LoginSDK;
import pingan.speech.util.AesUtil;

public class LoginSDKTest extends SpeechTest {
    /**
     * A request as the backend records it: the method, then the path.
     */
    private static final String CONFIG = "POST /ISPS-CORE-WLS-APP-ADMIN/GetConfigByBundleId";

    @Test
    public void initFetchesTheConfigByBundleIdAndKeepsItAWeekPerVersion() {
        configured(0b101);
        assertEquals(Arrays.asList(true, null), initialised());
        // The first start fetches the config once.
        assertEquals(1, backend.requests.stream().filter(CONFIG::equals).count());
        // kept encrypted; the readers' key names read it back
        assertNotEquals("A100", LoginSDK.getAPPID());
        // The stored APPID decrypts with this key to A100.
        assertEquals("A100", AesUtil.decrypt(LoginSDK.getAPPID(), "YOUR_CONFIG_AES_KEY"));
        assertEquals("stg", AesUtil.decrypt(LoginSDK.getENV(), "REPLACE_WITH_KEY"));
        assertEquals(Arrays.asList(true, false, true),
                Arrays.asList(LoginSDK.getFunctionASR(), LoginSDK.getFunctionTTS(), LoginSDK.getFunctionNLP()));

        // a second start within the week uses the cached config
        assertEquals(Arrays.asList(true, null), initialised());
        // Still one fetch, so the cached config was used.
        assertEquals(1, backend.requests.stream().filter(CONFIG::equals).count());
        // eight days on, it is fetched again
        app.getSharedPreferences("initSDKSP", Context.MODE_PRIVATE).edit()
                .putLong("UpdateTime", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
        assertEquals(Arrays.asList(true, null), initialised());
        // UpdateTime backdated by 8 × 24 × 3600 × 1000 = 691200000 ms, past a week, so this start
        // fetches again.
        assertEquals(2, backend.requests.stream().filter(CONFIG::equals).count());
    }

    @Test
    public void anUnknownAppNoContextOrAFailedFetchIsToldOrFallsBack() {
        // not configured on the service: noApp
        assertEquals(Arrays.asList(false, 41001), initialised());
        // An app unknown to the service fails with 41001, and no APPID is stored.
        assertNull(LoginSDK.getAPPID());

        final Object[] state = new Object[2];
        // A listener captures the result directly, since initialised is not used for the
        // null-context call.
        LoginSDK.setOnCallInitSDKStateListener((success, error) -> {
            state[0] = success;
            state[1] = error.getErrorCode();
        });
        LoginSDK.initialSDK(null, "");
        // A null context is reported as 41005.
        assertEquals(Arrays.asList(false, 41005), Arrays.asList(state));

        // the service can't be reached: the temp config, all functions on
        String setting = System.getProperty("smt.backend");
        // Port 1 on localhost makes the connection fail; the finally block puts the old address
        // back for later tests.
        System.setProperty("smt.backend", "http://127.0.0.1:1");
        try {
            assertEquals(Arrays.asList(true, null), initialised());
        } finally {
            System.setProperty("smt.backend", setting);
        }
        assertEquals("YOUR_APP_ID", AesUtil.decrypt(LoginSDK.getAPPID(), "YOUR_AES_KEY_HERE"));
        // The temp config turns every function on.
        assertEquals(Arrays.asList(true, true, true),
                Arrays.asList(LoginSDK.getFunctionASR(), LoginSDK.getFunctionTTS(), LoginSDK.getFunctionNLP()));
    }

    @Test
    public void aConfigAnswerWithoutItsTimeMarkFallsBackToTheTempConfig() {
        // The config path answers with a plain "busy" body that lacks the config fields, yet
        // start-up still succeeds on the temp config.
        backend.on("POST", CONFIG.substring("POST ".length()), r -> "busy".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(Arrays.asList(true, null), initialised());
        assertEquals("YOUR_APP_ID", AesUtil.decrypt(LoginSDK.getAPPID(), "YOUR_AES_KEY_HERE"));
    }
}
