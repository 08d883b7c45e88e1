/*
 * Gives the network layer the public key used to encrypt requests, through CommonHeaderContract.
 * On construction it injects its fields from the core singleton component.
 * getPublicKeyForEncryption ignores the request and delegates to PublicKeyForEncryptionProvider
 * with the context, coreConfig and Gson.
 */
package com.valdano.phonepecore.headerProvider

import android.content.Context
import com.google.gson.Gson
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.ncore.network.service.security.PublicKeyForEncryptionProvider
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.external.datarequest.CommonHeaderContract
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import javax.inject.Inject
import okhttp3.Request

class CommonHeaderProvider(
    private var context: Context,
    private val gson: Gson
) :
    CommonHeaderContract {

    @Inject
    lateinit var deviceIdGenerator: DeviceIdGenerator

    @Inject
    lateinit var coreConfig: CoreConfig

    init {
        // Injection runs in init, so coreConfig is already set before any override is called.
        CoreSingletonComponent.Initializer.init(context).inject(this)
    }

    override fun getPublicKeyForEncryption(request: Request): String? =
        PublicKeyForEncryptionProvider.getPublicKeyForEncryptionParams(context, coreConfig, gson)
}
