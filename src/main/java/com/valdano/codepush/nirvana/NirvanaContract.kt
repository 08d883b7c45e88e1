/*
 * Gives the Nirvana library its contract: it reads the app instance id from CodePushContract using
 * the held Context, and relinker use is fixed at true.
 */
package com.valdano.codepush.nirvana

import android.content.Context
import com.valdano.android.nirvana.v2.contracts.INirvanaContract
import com.valdano.codepush.contract.CodePushContract

class NirvanaContract(
    private val context: Context,
    private val codePushContract: CodePushContract
) : INirvanaContract {
    /**
     * This is a getter, so every read calls CodePushContract again and nothing is cached.
     */
    override val appInstanceUniqueId: String get() = codePushContract.getAppInstanceUniqueId(context)

    override fun markDBUpgraded(oldVersion: Int) {

    }

    override fun shouldUseRelinker(): Boolean = true
}
