/*
 * Open base type for atom data, which PPTextViewData extends and PPTextView's getAtomData returns.
 */
package com.valdano.lego.core.base.models

import com.valdano.lego.core.analytics.AnalyticsDataObject

open class BaseAtomModel(
  analyticsData: AnalyticsDataObject? = null
)
