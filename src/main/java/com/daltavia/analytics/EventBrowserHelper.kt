/*
 * Receives each entity passed on by AnalyticsContractImpl and does nothing with it.
 */
package com.daltavia.analytics

import android.content.Context
import com.valdano.rn.analytics.db.model.AnalyticsEntity

object EventBrowserHelper {
    // No-op.
    fun logEventToEventBrowser(context: Context, payload: AnalyticsEntity) {}
}
