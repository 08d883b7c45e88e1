/*
 * Callback that receives the device identifier once it is available.
 */
package com.valdano.android.nirvana.v2.contracts;

@FunctionalInterface
public interface IDeviceIdListener {
    void onDeviceIdAvailable(String deviceId);
}
