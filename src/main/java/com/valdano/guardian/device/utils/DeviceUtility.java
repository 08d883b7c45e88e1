package com.valdano.guardian.device.utils;

/**
 * The device helpers' shared values; only the advertising id, which AdvertisingIdFetcher sets, is
 * called in the build.
 */
public class DeviceUtility {
    public static String advertisingId;
}
