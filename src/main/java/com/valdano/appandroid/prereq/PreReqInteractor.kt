package com.valdano.appandroid.prereq

import com.valdano.appandroid.prereq.prereqs.events.devicehomepress.DeviceHomePressListener
import com.valdano.appandroid.prereq.util.PreReqConstants.HomePressType

import kotlinx.coroutines.flow.SharedFlow

/**
 * The returned flow is shared, so every collector receives the same home-press events.
 */
object PreReqInteractor {
    /**
     * Observe for device's home button press event.
     * @return SharedFlow which will emit [HomePressType] when device home button
     * is pressed. [HomePressType] denotes the type of home button press
     */
    suspend fun observeDeviceHomePressEvent(): SharedFlow<HomePressType> =
        DeviceHomePressListener.getDeviceHomePressEventFlow()
}
