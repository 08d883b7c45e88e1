/*
 * Implements LocalZencastApi over APIs supplied at construction; provideUpdateApi returns the
 * injected update API as is, so each call gives the same instance.
 */
package com.valdano.crm.core.local

import android.content.Context
import com.valdano.crm.api.local.LocalZencastApi
import com.valdano.crm.api.local.LocalZencastDeleteApi
import com.valdano.crm.api.local.LocalZencastReadApi
import com.valdano.crm.api.local.LocalZencastUpdateApi

class LocalZencastApiProvider(
    private val context: Context,
    private val localZencastUpdateApi: LocalZencastUpdateApi,
    private val localZencastDeleteApi: LocalZencastDeleteApi,
    private val localZencastReadApi: LocalZencastReadApi,
) : LocalZencastApi {

    override fun provideUpdateApi(): LocalZencastUpdateApi = localZencastUpdateApi
}
