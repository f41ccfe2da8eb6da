/*
 * Collects device, SIM, network and install details from the Android services of sAppActivity and
 * joins them into one '#'-separated record for data logging. getDeviceInfo builds that record and
 * calls getOperators and getNetworkType for two of its fields, while getDeviceId and getImsi
 * return single pieces on their own. Every method reads sAppActivity, so it must be set before any
 * call.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class DataLogHelper extends AppHelper {
    /**
     * Always written as the first field of the getDeviceInfo record.
     */
    private static String mainChannelID = "js";

    /**
     * Returns ten fields in this order, each followed by '#' including the last: main channel, sub
     * channel, phone ID, operator, SDK plus release, model, network type, batch version, login
     * type. The phone ID is device id, IMSI and Wi-Fi MAC joined by commas, and a null device id
     * or IMSI is written as the text "null" by string concatenation.
     */
    public static String getDeviceInfo() {
        
        TelephonyManager tm = (TelephonyManager) sAppActivity.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) sAppActivity.getSystemService(Context.WIFI_SERVICE);

        /**
         * getSubscriberId    获取手机的IMSI
         */
        String phoneID = tm.getDeviceId();
        phoneID = phoneID + ",";
        logDebug("DataLogHelper phoneID:" + phoneID);
        String imsi = tm.getSubscriberId();
        phoneID += imsi;
        phoneID += ",";
        logDebug("DataLogHelper subscriberId:" + imsi);
        // With no Wi-Fi manager or no connection info, the MAC part of the phone ID stays empty.
        WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
        String wifiMac = "";
        if (info != null) {
            wifiMac = info.getMacAddress();
        }
        boolean isUseSimCard = true; 
        if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) { 
            isUseSimCard = false;
        }
        
        logDebug(""+isUseSimCard);
        
        phoneID += wifiMac;
        String phoneModel = android.os.Build.MODEL; // 手机型号
        // A null model is replaced by "0" so the field is never the text "null".
        if (phoneModel == null) {
            phoneModel = "0";
        }
        String androidVersion = android.os.Build.VERSION.SDK;// 手机系统版本
        // The SDK string and the release are joined with no separator, so SDK "19" and release
        // "4.4" give "194.4".
        androidVersion = androidVersion + android.os.Build.VERSION.RELEASE;

        String subChannelID = "";
        String batchVersion = "1.0";
        String loginType = "0";
        // A missing metadata key becomes "null" through the "" prefix. If the lookup throws,
        // fields assigned before the throw keep their new values and the rest keep the defaults
        // above.
        try {
            ApplicationInfo ai = sAppActivity.getPackageManager().getApplicationInfo(sAppActivity.getPackageName(), PackageManager.GET_META_DATA);
            subChannelID = "" + ai.metaData.get("SUB_CHANNEL_ID");
            batchVersion = "" + ai.metaData.get("BATCH_VERSION");
            loginType = "" + ai.metaData.get("LOGIN_TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strGameData = "";
        strGameData += mainChannelID;
        strGameData += "#";
        strGameData += subChannelID;
        strGameData += "#";
        strGameData += phoneID;
        strGameData += "#";
        strGameData += getOperators(imsi);
        strGameData += "#";
        strGameData += androidVersion;
        strGameData += "#";
        strGameData += phoneModel;
        strGameData += "#";
        strGameData += getNetworkType();
        strGameData += "#";
        strGameData += batchVersion;
        strGameData += "#";
        strGameData += loginType;
        strGameData += "#";
        return strGameData;
    }

    /**
     * The imsi argument is ignored; the result is always s_operatorsID.
     */
    public static int getOperators(String imsi) {
        return s_operatorsID;
    }
    /**
     * 获取设备ID
     * 
     * @return
     */
    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) sAppActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) sAppActivity.getSystemService(Context.WIFI_SERVICE);

        // When a Wi-Fi manager exists, the MAC is appended after a comma, e.g. "id,mac".
        String deviceID = telephonyManager.getDeviceId();
        if (wifi != null) {
            deviceID = deviceID + "," + wifi.getConnectionInfo().getMacAddress();
        }
        return deviceID;
    }

    /**
     * 获取网络标识码
     * 
     * @return
     */
    public static String getImsi() {
        TelephonyManager telephonyManager = (TelephonyManager) sAppActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        return imsi == null ? "" : imsi;
    }

    /**
     * 0 - 无网络
     * 
     * 1 - 2G/3G
     * 
     * 2 - WiFi
     * 
     * @return
     */
    public static int getNetworkType() {
        // Returns 2 for Wi-Fi and 1 for mobile data. It returns 0 when there is no active network
        // or when the network is of any other type.
        int networkType = 0;

        ConnectivityManager connectMgr = (ConnectivityManager) sAppActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 2;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = 1;
            }
        }
        logDebug("network type:" + networkType);
        return networkType;
    }
}
