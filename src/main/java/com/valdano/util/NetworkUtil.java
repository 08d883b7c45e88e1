/*
 * Android helpers that read the device's connection state. One reports the mobile generation as a
 * label ("2G", "3G", "4G" or "unknown"), the other the active connection as a NetworkType. Each
 * catches failures inside its try block and falls back to a default label instead of throwing.
 */
package com.valdano.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    public static String getMobileDataType(Context context){
        String readableNetworkType = "unknown";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // -1 stands for a missing TelephonyManager. It matches no case, so the label stays
            // "unknown".
            int networkType = tm != null ? tm.getNetworkType() : -1;

            // Only the listed TelephonyManager codes map to a label. Any other code, such as
            // NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN, leaves "unknown".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    readableNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    readableNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    readableNetworkType = "4G";
                    break;
            }
        } catch (Exception e) {
            // network type unavailable; report "unknown"
        }

        return readableNetworkType;
    }

    public static NetworkType getNetWorkType(final  Context context) {
        // This call sits outside the try, so a null context throws to the caller. A null
        // ConnectivityManager instead fails inside the try and yields NO_NETWORK.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkType networkType = NetworkType.NO_NETWORK;
        try {
            // getActiveNetworkInfo returns null when no network is active. getType() then throws a
            // NullPointerException, which the catch turns into NO_NETWORK.
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            int historicalNetworkType = nInfo.getType();
            switch (historicalNetworkType) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = NetworkType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                     networkType = NetworkType.MOBILE_DATA;
                     break;
                // Connection types other than Wi-Fi and mobile, such as TYPE_ETHERNET, are also
                // reported as NO_NETWORK.
                default :
                    networkType = NetworkType.NO_NETWORK;
            }

        } catch (Exception ex) {
            networkType = NetworkType.NO_NETWORK;
        }
        return networkType;
    }

}
