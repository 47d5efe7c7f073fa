/*
 * Tests DeviceId and DeviceInfo: storage figures from StatFs, the OS version string, device names
 * built from model and manufacturer, and which id is chosen from what the device exposes. android9
 * forces SDK 28 by reflection and supplies an IMEI and serial for the hardware-id path, and
 * restoreSdk puts the level back after each test. DeviceId's cached telephony manager is cleared
 * before each test so that it is looked up again.
 */
package ly.count.android.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device id by what the device offers: hardware ids on an older Android that grants them
 * ("5"), else a digest of what the device reports ("7").
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The runner's own SDK level, kept so restoreSdk can put it back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void newProcess() {
        // Clears the static cache so a manager from an earlier test is not reused.
        DeviceId.telephonyManager = null;
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private void android9() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "860000000000001");
        ShadowBuild.setSerial("R58M20ABCDE");
    }

    @Test
    public void theIdFollowsWhatTheDeviceOffers() {
        // Arguments are total, free and available blocks; with 4096-byte blocks the total is 1000
        // × 4096 = 4096000 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        assertEquals(1000L * 4096, DeviceInfo.getStorageInfo()[0]);
        // The second figure uses the available count: 300 × 4096 = 1228800 bytes.
        assertEquals(300L * 4096, DeviceInfo.getStorageInfo()[1]);
        assertEquals("Android+" + Build.VERSION.RELEASE, DeviceInfo.getOsVersion());
        assertEquals("samsung:SM-G9730", DeviceInfo.buildDeviceName("SM-G9730", "samsung", "samsung"));
        // A model that already starts with the manufacturer is not repeated, so "HUAWEI P30"
        // becomes "HUAWEI:P30".
        assertEquals("HUAWEI:P30", DeviceInfo.buildDeviceName("HUAWEI P30", "HUAWEI", "HUAWEI"));

        // Android 15: no IMEI, serial or MAC for apps; a digest of the hardware and the rest
        String digest = DeviceId.getDeviceId(app);
        // A 7 followed by 64 lowercase hex digits.
        assertTrue(digest.matches("7[0-9a-f]{64}"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 400, 300);
        // Doubling the total blocks from 1000 to 2000 changes characters 1 to 32, so that part
        // depends on the storage figures.
        assertNotEquals(digest.substring(1, 33), DeviceId.getDeviceId(app).substring(1, 33));

        // Android 9 with the phone permission: IMEI and serial
        android9();
        // With READ_PHONE_STATE granted, getImei returns the shadow's IMEI.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", DeviceId.getImei(app));
        String mac = DeviceId.getMacAddress(app);
        // The hardware id is 5 plus the hash of IMEI, MAC and serial joined by hyphens.
        assertEquals("5" + CommonUtils.hash("860000000000001-" + mac + "-R58M20ABCDE"), DeviceId.getDeviceId(app));
    }

    @Test
    public void withoutPermissionOrWithPlaceholderIdsTheDigestIsUsed() {
        android9();
        // Without the phone permission, getImei returns null.
        assertNull(DeviceId.getImei(app));
        // "unknown" as serial, together with no IMEI, leads to the digest form.
        ShadowBuild.setSerial("unknown");
        assertTrue(DeviceId.getDeviceId(app).startsWith("7"));
        assertNull(DeviceId.getMacAddress(app));
        assertEquals("alps:X1", DeviceInfo.buildDeviceName("alps X1", "alps", "alps"));
        // An empty model gives an empty name.
        assertEquals("", DeviceInfo.buildDeviceName("", "unknown", "unknown"));
    }
}
