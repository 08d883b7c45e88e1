/*
 * Supplies values for request headers, each read from the HEADERS_PREF preferences under its
 * header key and then kept in a static field for the rest of the process. The app id and merchant
 * id are read at most once and fall back to placeholder text when the stored value is empty, while
 * the source fields are read again on every call for as long as their cached value is null or
 * empty.
 */
package com.valdano.ncore.network.common;

import android.content.Context;

import com.valdano.sharedprefs.Prefs;

public class GenericHeader {

    private static String xAppIdValue;
    private static String xMerchantIdValue;
    private static String xSourceTypeValue;
    private static String xSourcePlatformValue;
    private static String xSourceLocaleValue;
    private static String xSourceVersionValue;
    private static String xSourceVersionNameValue;

    public static String getAppId(Context mContext){
        if(xAppIdValue == null){
            xAppIdValue = Prefs.getPrefString(mContext, "X-APP-ID",
                    "YOUR_APP_ID", "HEADERS_PREF");
        }
        // The empty value stays cached, so later calls skip the preference read and keep returning
        // the placeholder; for example, an empty stored id gives YOUR_APP_ID on this and every
        // later call.
        if("".equals(xAppIdValue)){
            return "YOUR_APP_ID";
        }
        return xAppIdValue;
    }

    public static String getMerchantId(Context mContext){
        if(xMerchantIdValue == null){
            xMerchantIdValue = Prefs.getPrefString(mContext, "X-MERCHANT-ID",
                    "YOUR_MERCHANT_ID", "HEADERS_PREF");
        }
        if("".equals(xMerchantIdValue)){
            return "YOUR_MERCHANT_ID";
        }
        return xMerchantIdValue;
    }


    public static String getSourceType(Context mContext){
        // Unlike the two ids, an empty result is retried, so a value written to the preferences
        // later is picked up on the next call.
        if(xSourceTypeValue == null || "".equals(xSourceTypeValue)){
            xSourceTypeValue = Prefs.getPrefString(mContext, "X-SOURCE-TYPE",
                    "", "HEADERS_PREF");
        }
        return xSourceTypeValue;
    }

    public static String getSourcePlatform(Context mContext){
        if(xSourcePlatformValue == null || "".equals(xSourcePlatformValue)){
            xSourcePlatformValue = Prefs.getPrefString(mContext, "X-SOURCE-PLATFORM",
                    "", "HEADERS_PREF");
        }
        return xSourcePlatformValue;
    }

    public static String getSourceLocale(Context mContext){
        if(xSourceLocaleValue == null || "".equals(xSourceLocaleValue)){
            xSourceLocaleValue = Prefs.getPrefString(mContext, "X-SOURCE-LOCALE",
                    "", "HEADERS_PREF");
        }
        return xSourceLocaleValue;
    }

    public static String getSourceVersion(Context mContext){
        if(xSourceVersionValue == null || "".equals(xSourceVersionValue)){
            xSourceVersionValue = Prefs.getPrefString(mContext, "X-SOURCE-VERSION",
                    "", "HEADERS_PREF");
        }
        return xSourceVersionValue;
    }

    public static String getSourceVersionName(Context mContext){
        if(xSourceVersionNameValue == null || "".equals(xSourceVersionNameValue)){
            // Reads the X-APP-VERSION key, not a source-prefixed one.
            xSourceVersionNameValue = Prefs.getPrefString(mContext, "X-APP-VERSION",
                    "", "HEADERS_PREF");
        }
        return xSourceVersionNameValue;
    }
}
