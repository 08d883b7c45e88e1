package com.valdano.phonepecore.headerProvider;

import com.valdano.ncore.preference.CoreConfig;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.MembersInjector;

/**
 * Sets CommonHeaderProvider fields directly, so those fields cannot be private.
 */
public final class CommonHeaderProvider_MembersInjector implements MembersInjector<CommonHeaderProvider> {
    public static void injectDeviceIdGenerator(CommonHeaderProvider commonHeaderProvider, DeviceIdGenerator deviceIdGenerator) {
        commonHeaderProvider.deviceIdGenerator = deviceIdGenerator;
    }

    public static void injectCoreConfig(CommonHeaderProvider commonHeaderProvider, CoreConfig coreConfig) {
        commonHeaderProvider.coreConfig = coreConfig;
    }
}
