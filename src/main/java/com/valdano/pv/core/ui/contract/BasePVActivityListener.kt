/*
 * Declares the host's content-view setup and two build hooks, one blocking and one suspending,
 * that by default ignore the bundle and just build the builder.
 */
package com.valdano.pv.core.ui.contract

import android.os.Bundle
import com.valdano.pv.core.PhonePeVerified

interface BasePVActivityListener {
    fun setContentView()

    fun initPhonePeVerified(
        bundle: Bundle?,
        builder: PhonePeVerified.Builder,
    ): PhonePeVerified {
        return builder.build()
    }

    suspend fun initPhonePeVerifiedV2(
        bundle: Bundle?,
        builder: PhonePeVerified.Builder,
    ): PhonePeVerified {
        return  builder.build()
    }
}
