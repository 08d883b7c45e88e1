package com.valdano.guardian.device.utils;

/**
 * The device helpers' shared values; only the advertising id, which AdvertisingIdFetcher sets, and
 * headerPrefix, which DeviceInfoAttribute2 takes and does not use, are called in the build.
 */
public class DeviceUtility {
    public static String advertisingId;
    public static String headerPrefix;
}
