/*
 * Supplies the device identifier through a listener callback instead of returning it.
 */
package com.valdano.android.nirvana.v2.contracts;

public interface IDeviceInfoProvider {
    void getDeviceId(IDeviceIdListener deviceidListener);
}
