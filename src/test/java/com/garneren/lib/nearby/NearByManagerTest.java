/*
 * Checks the NearByManager singleton: the switches and search settings read from the bundled
 * config when the app starts, and a token provider that follows the app's sign-in. init rejects an
 * empty or null path with a NullPointerException that carries a message. A missing asset leaves
 * the settings read before in place, and init still returns the same instance.
 */
package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garneren.lib.base.AppProxy;
import com.pingan.smt.host.AppTest;

import org.junit.Test;

public class NearByManagerTest extends AppTest {

    @Test
    public void theAppStartReadsTheSwitchesFromTheAssetAndTheTokenFollowsTheSignIn() {
        NearByManager m = NearByManager.getInstance();
        // nearby_config.json, read when the app started
        assertTrue(m.enable());
        assertTrue(m.isBankEnabled());
        assertTrue(m.isPharmacyEnabled());
        assertFalse(m.isDesignatedDriverEnabled());
        assertFalse(m.isEquipmentOutletEnabled());
        assertEquals("api/platform/mapSearchInfo/getList", m.getSearchPath());
        assertEquals(0, m.getRadius());
        assertNull(m.getLocation());

        // The token provider reports signed out until sign-in, then hands out the user manager's
        // token.
        assertFalse(m.getTokenProvider().isLogin());
        installedBefore();
        signedIn("13800000101");
        assertTrue(m.getTokenProvider().isLogin());
        assertEquals(AppProxy.getInstance().getUserManager().getToken(), m.getTokenProvider().getToken());
    }

    @Test
    public void anEmptyPathThrowsAndAnUnreadableAssetKeepsTheSwitches() {
        NearByManager m = NearByManager.getInstance();
        // Empty and null paths fail the same way, with the same message.
        for (String path : new String[]{"", null}) {
            try {
                m.init(app, path);
                fail("no path: " + path);
            } catch (NullPointerException e) {
                assertEquals("请传入正确的serviceConfigPath", e.getMessage());
            }
        }
        // a missing asset is only logged: what was read before stays
        assertTrue(m.init(app, "no_such_nearby.json") == m);
        assertTrue(m.isBankEnabled());
        assertFalse(m.isDesignatedDriverEnabled());
    }
}
