/*
 * Answers device id requests by passing CodePushContract's device id straight to the listener.
 */
package com.valdano.codepush.nirvana

import com.valdano.android.nirvana.v2.contracts.IDeviceIdListener
import com.valdano.android.nirvana.v2.contracts.IDeviceInfoProvider
import com.valdano.codepush.contract.CodePushContract

class NirvanaDeviceInfoProvider(private val codePushContract: CodePushContract) : IDeviceInfoProvider {
    override fun getDeviceId(listener: IDeviceIdListener) {
        // The listener is called synchronously, before getDeviceId returns.
        listener.onDeviceIdAvailable(codePushContract.getDeviceId())
    }
}
