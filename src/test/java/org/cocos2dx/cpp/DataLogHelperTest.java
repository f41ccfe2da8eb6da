/*
 * Checks DataLogHelper's device report against phone state set up in Robolectric.
 * AppActivity.onCreate reads the IMSI once and stores the operator, so sim must run before launch,
 * while network state can still change afterwards.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DataLogHelperTest {
    /**
     * SDK and release are joined with no separator, the form the report's fifth field is expected
     * to take.
     */
    private static final String OS = Build.VERSION.SDK + Build.VERSION.RELEASE;

    private static Object service(String name) {
        return RuntimeEnvironment.getApplication().getSystemService(name);
    }

    /** Sets the SIM's IMSI and the device id before the app starts, as the phone has them. */
    private static void sim(String imsi) {
        TelephonyManager tm = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId(imsi);
    }

    private static void network(int type) {
        // A negative type sets no active network at all, the "none" case.
        shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    @Test
    public void deviceInfoGivesTheNineFields() {
        sim("460030000000001");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("00:11:22:33:44:55");
        shadowOf((WifiManager) service(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        network(ConnectivityManager.TYPE_WIFI);
        AppActivityTest.launch();

        // Split on '#', this is js, 1001, device id/IMSI/MAC, operator 3 (prefix 46003 in
        // AppActivity.operatorOf), OS, model, 2 for wifi, 1.0, 0, then an empty tail after the
        // last '#'.
        assertEquals("js#1001#860000000000001,460030000000001,00:11:22:33:44:55#3#" + OS + "#" + Build.MODEL
                + "#2#1.0#0#", DataLogHelper.getDeviceInfo());
        assertEquals("860000000000001,00:11:22:33:44:55", DataLogHelper.getDeviceId());
    }

    @Test
    public void deviceInfoWithoutSimOrNetworkStillGivesTheNineFields() {
        sim(null);
        network(-1);
        AppActivityTest.launch();

        String[] fields = DataLogHelper.getDeviceInfo().split("#", -1);
        // Limit -1 keeps the trailing empty string, so the final '#' gives a tenth, empty field.
        assertEquals(10, fields.length);
        // A missing IMSI shows as the text null inside the report, while getImsi gives an empty
        // string below.
        assertTrue(fields[2].startsWith("860000000000001,null,"));
        assertEquals("0", fields[3]);
        assertEquals("0", fields[6]);
        assertEquals("", DataLogHelper.getImsi());
    }

    @Test
    public void operatorIsFoundFromTheImsiAtStart() {
        String[] imsis = {"460000000000001", "460010000000001", "460110000000001", "310260000000001"};
        int[] operators = {1, 2, 3, 0};
        for (int i = 0; i < imsis.length; i++) {
            sim(imsis[i]);
            AppActivityTest.launch();
            // The IMSI is the assert message, so a failure names its case; prefix 31026 matches
            // nothing and gives 0, 46011 gives 3.
            assertEquals(imsis[i], operators[i], DataLogHelper.getOperators(imsis[i]));
            assertEquals(imsis[i], DataLogHelper.getImsi());
        }
    }

    @Test
    public void networkTypeIsWifiMobileOrNone() {
        AppActivityTest.launch();
        // Network state changes after launch, so getNetworkType is expected to read the connection
        // on each call, not once at start.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(2, DataLogHelper.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, DataLogHelper.getNetworkType());
        network(-1);
        assertEquals(0, DataLogHelper.getNetworkType());
    }
}
