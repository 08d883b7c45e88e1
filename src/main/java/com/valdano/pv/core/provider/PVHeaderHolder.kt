/*
 * Supplies the identity values the shared header holder needs: a fixed source type and version,
 * and an app id from the data provider.
 */
package com.valdano.pv.core.provider

import android.content.Context
import com.valdano.network.external.pil.rest.HeaderHolder
import com.valdano.pv.core.dataProvider.PVDataProvider

class PVHeaderHolder(context: Context, private val dataProvider: PVDataProvider) : HeaderHolder(context) {
  override val sourceType: String
    get() = "PV_SDK"

  /**
   * Read from the provider on each access, not cached.
   */
  override val appId: String
    get() = dataProvider.getAppId()

  override val version: String
    get() = "1"
}
